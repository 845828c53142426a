/*
 * Creates a q1_2 whose x is the prefetch state and overwrites x on update. As a data class, its
 * equality comes from prefetchState.
 */
package app.playback2

import app.playback2.q1_2
import app.playback2.t0
import o2.y0_2

internal data class TraversablePrefetchStateElement(val prefetchState: t0) :
    y0_2<q1_2>() {
  override fun c() = q1_2().also { it.x = prefetchState }

  override fun g(node: q1_2) {
    node.x = prefetchState
  }

  override fun toString() =
      "TraversablePrefetchStateModifierElement(prefetchState=$prefetchState)"
}
