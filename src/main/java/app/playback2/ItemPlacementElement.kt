/*
 * Creates an s_2 with config, spec and placement set. On update it overwrites all three without
 * comparing them or notifying.
 */
package app.playback2

import app.playback2.n_2
import app.playback2.s_2
import app.playback2.t_2
import o2.y0_2
import animation.i1_2

internal class ItemPlacementElement(
    val config: t_2,
    val spec: n_2,
    val placement: i1_2,
) : y0_2<s_2>() {
  override fun c() =
      s_2()
          .apply {
            x = config
            y = spec
            z = placement
          }

  override fun g(node: s_2) {
    node.x = config
    node.y = spec
    node.z = placement
  }

  /**
   * config and spec are compared with equals and placement by identity, so elements holding equal
   * but distinct placements are unequal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ItemPlacementElement) return false
    return config == other.config && spec == other.spec && placement === other.placement
  }

  override fun hashCode(): Int {
    var result = config.hashCode()
    result = 31 * result + spec.hashCode()
    result = 31 * result + false.hashCode()
    result = 31 * result + placement.hashCode()
    return result
  }
}
