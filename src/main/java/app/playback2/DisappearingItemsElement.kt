/*
 * Creates a DisappearingItemsNode that holds this animator. On update it swaps animators only when
 * they differ and node.j.w_3 is true, and it first calls d() on the old animator and clears its b.
 */
package app.playback2

import app.playback2.a0_2
import o2.y0_2

/** Element that creates a [DisappearingItemsNode] for the given animator. */
internal data class DisappearingItemsElement(val animator: a0_2) : y0_2<DisappearingItemsNode>() {
  override fun c() = DisappearingItemsNode().also { it.animator = animator }

  override fun g(node: DisappearingItemsNode) {
    if (node.animator != animator && node.j.w_3) {
      node.animator.d()
      node.animator.b = null
      node.animator = animator
    }
  }

  override fun toString() = "DisplayingDisappearingItemsElement(animator=$animator)"
}
