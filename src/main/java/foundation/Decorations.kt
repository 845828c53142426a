/*
 * The Long colours are the packed value bits of a Compose Color, not ARGB, so they must come from
 * Color.value, as ColorValues stores them. The Float width is taken as dp.
 */
package foundation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/** Modifier.background and Modifier.border; colours as Long, widths as the Dp's value. */
object Decorations {
    @JvmStatic fun background(modifier: Modifier, color: Long, shape: Shape): Modifier = modifier.background(Color(color.toULong()), shape)

    /**
     * A width of 2f gives a 2 dp border.
     */
    @JvmStatic fun border(modifier: Modifier, width: Float, color: Long, shape: Shape): Modifier =
        modifier.border(Dp(width), Color(color.toULong()), shape)
}
