/*
 * fromArgb reads ARGB from the low 32 bits, e.g. 0xFFFF0000 for opaque red, and returns the
 * Color's packed bits, not ARGB.
 */
package graphics

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

/** Colours as Long. */
object Colors {
    @JvmField val RECTANGLE: Shape = RectangleShape

    /** Color(argb) of a 32-bit ARGB value held in a Long. */
    @JvmStatic fun fromArgb(argb: Long): Long = Color(argb).value.toLong()
}
