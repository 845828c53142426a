/*
 * Colours are kept as the packed bits of Color.value, which Color(value.toULong()) rebuilds
 * exactly. For example, withAlpha(CONTENT, 0.5f, 0) gives half-transparent white, again as packed
 * bits.
 */
package graphics

import androidx.compose.ui.graphics.Color

/** Colours as Long: the content colour on the dark screen, a vector path's default fill, and alpha copies. */
object ColorValues {
    @JvmField val CONTENT: Long = Color.White.value.toLong()
    @JvmField val DEFAULT_FILL: Long = Color.Black.value.toLong()

    /** color.copy(alpha = alpha); [mask] marks the other channels as left as they are. */
    @JvmStatic fun withAlpha(color: Long, alpha: Float, mask: Int): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()
}
