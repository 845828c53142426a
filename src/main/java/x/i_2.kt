/*
 * Exposes the arrangements in use as static fields, plus spacedBy taking a Float Dp.
 */
package x

import androidx.compose.foundation.layout.Arrangement

/** Obfuscated Arrangement: the arrangements the files use. */
object i_2 {
    @JvmField
    val a: Arrangement.Horizontal = Arrangement.Start

    @JvmField
    val c: Arrangement.Vertical = Arrangement.Top

    /**
     * Center serves both axes, so a Row or a Column can take it.
     */
    @JvmField
    val d: Arrangement.HorizontalOrVertical = Arrangement.Center

    /** spacedBy(space). */
    @JvmStatic
    fun h(space: Float): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(androidx.compose.ui.unit.Dp(space))

    /**
     * Int form of h; 8 becomes 8f.
     */
    @JvmStatic
    fun h(space: Int): Arrangement.HorizontalOrVertical = h(space.toFloat())

    /** The guide's names for [c] and [h]. */
    @JvmField
    val top: Arrangement.Vertical = Arrangement.Top

    /**
     * Same as h.
     */
    @JvmStatic
    fun spacedBy(space: Float): Arrangement.HorizontalOrVertical = h(space)
}
