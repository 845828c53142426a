/*
 * Creates a b1_2 from four values and, on update, copies them into an existing node. It notifies
 * through k_2.n only when placement or animated changed.
 */
package app.playback2

import app.playback2.b1_2
import app.playback2.w0_2
import o2.k_2
import o2.y0_2
import animation.i1_2
import yb.a_2

internal class ItemAnimationElement(
    val item: a_2,
    val itemConfig: w0_2,
    val placement: i1_2,
    val animated: Boolean,
) : y0_2<b1_2>() {
  override fun c() = b1_2(item, itemConfig, placement, animated)

  /**
   * item and itemConfig are overwritten without notifying. placement is compared by identity, so
   * an equal but distinct object still counts as a change. If animated is unchanged the update
   * stops here; otherwise O0() runs before a second k_2.n.
   */
  override fun g(node: b1_2) {
    node.x = item
    node.y = itemConfig
    if (node.z !== placement) {
      node.z = placement
      k_2.n(node)
    }
    if (node.A == animated) {
      return
    }

    node.A = animated

    node.O0()
    k_2.n(node)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ItemAnimationElement) return false
    if (item !== other.item) return false
    if (itemConfig != other.itemConfig) return false
    if (placement !== other.placement) return false
    if (animated != other.animated) return false

    return true
  }

  override fun hashCode(): Int {
    var result = item.hashCode()
    result = 31 * result + itemConfig.hashCode()
    result = 31 * result + placement.hashCode()
    result = 31 * result + animated.hashCode()
    result = 31 * result + false.hashCode()
    return result
  }
}
