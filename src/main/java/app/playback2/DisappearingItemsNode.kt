/*
 * Holds one lateinit animator, so reading it before assignment throws
 * UninitializedPropertyAccessException. H0 calls d() on the animator and nulls its b, which is the
 * same step DisappearingItemsElement applies to an animator it replaces. equals and hashCode use
 * only the animator.
 */
package app.playback2

import o1.*
import app.playback2.a0_2
import o1.p_2
import o2.i0_2
import o2.m_2

/** Draw node bound to an items animator. */
class DisappearingItemsNode : p_2(), m_2 {
  lateinit var animator: a0_2

  override fun H0() {
    with(animator) {
      d()
      b = null
    }
  }

  override fun G0() {
    // Only requires the animator to be set.
    animator.javaClass
  }

  override fun H(i0: i0_2) {
    val items = animator.h
    if (items.size > 0) {
      HashHelper.throwIfNotNull(items[0])
      throw NullPointerException()
    }

    i0.a()
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is DisappearingItemsNode) return false

    return animator == other.animator
  }

  override fun hashCode(): Int = animator.hashCode()

  override fun toString() = "DisplayingDisappearingItemsNode(animator=$animator)"
}
