package o5

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

/** Obfuscated R8-merged bag; the Brush.Companion gradients the built files call. */
object b_2 {
    /** Brush.horizontalGradient(colors). */
    @JvmStatic fun v(colors: List<Color>): Brush = Brush.horizontalGradient(colors)

    /** Brush.linearGradient(colors, start, end) with its $default mask (bit 1 start, 2 end, 3 tileMode). */
    @JvmStatic fun y(colors: List<Color>, start: Long, end: Long, mask: Int): Brush = Brush.linearGradient(
        colors, if (mask and 2 != 0) Offset.Zero else Offset(start), if (mask and 4 != 0) Offset.Infinite else Offset(end),
    )

    /** Brush.verticalGradient(colors, startY) with its $default mask (bit 1 startY, 2 endY, 3 tileMode). */
    @JvmStatic fun D(colors: List<Color>, startY: Float, mask: Int): Brush =
        Brush.verticalGradient(colors, if (mask and 2 != 0) 0f else startY)
}
