/*
 * Exposes Compose alignments as static fields: two-dimensional ones for boxes, and vertical and
 * horizontal ones for rows and columns. The start field duplicates v.
 */
package o1

import androidx.compose.ui.Alignment

/** Obfuscated Alignment.Companion: the alignments the files use, lettered in declaration order
 * (o, r, u and x would be CenterEnd, BottomEnd, Bottom and End). */
object b_2 {
    @JvmField val j: Alignment = Alignment.TopStart
    @JvmField val k: Alignment = Alignment.TopCenter
    @JvmField val l: Alignment = Alignment.TopEnd
    @JvmField val m: Alignment = Alignment.CenterStart
    @JvmField val n: Alignment = Alignment.Center
    @JvmField val p: Alignment = Alignment.BottomStart
    @JvmField val q: Alignment = Alignment.BottomCenter
    /**
     * The vertical alignments suit Row children, and the horizontal ones suit Column children.
     */
    @JvmField val s: Alignment.Vertical = Alignment.Top
    @JvmField val t: Alignment.Vertical = Alignment.CenterVertically
    @JvmField val v: Alignment.Horizontal = Alignment.Start
    @JvmField val w: Alignment.Horizontal = Alignment.CenterHorizontally
    /** The guide's name for [v]. */
    @JvmField val start: Alignment.Horizontal = Alignment.Start
}
