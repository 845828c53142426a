/*
 * Supplies three shared function objects. Two serve as withFrameNanos callbacks in the settings
 * scroll and focus coroutines, and one paints a decorative backdrop. The drawing variant scales
 * every point by the canvas width and height, so its shapes stretch with the draw area instead of
 * keeping a fixed size.
 */
package app.settings2

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope

/** Variants 0 and 1 are frame callbacks that ignore the frame time. Variant 2 paints a dark
 *  backdrop with a red radial glow and two wave bands on a [DrawScope]. */
internal class WaveIconPainter(private val v: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (v) {
            // The frame time is converted and then dropped. Awaiting the frame is what matters, so
            // callers resume one frame later.
            0, 1 -> (value as Number).toLong()
            else -> with(value as DrawScope) {
                val w = size.width; val h = size.height
                // The opaque fill comes first, so the translucent glow and bands below it blend
                // over a known base.
                drawRect(Color(0xFF050505))
                // radial glow at the top
                drawRect(brush = Brush.radialGradient(
                    listOf(Color(0xFF5A0010).copy(alpha = 0.30f), Color(0xFF250008).copy(alpha = 0.13f), Color.Transparent),
                    Offset(w * 0.78f, 0f), w * 0.58f))
                // upper wave band
                val wave = Path().apply {
                    moveTo(w * 0.42f, 0f)
                    // The upper band starts at 42% of the width on the top edge and curves down to
                    // 9% of the height at 82% of the width. It then returns to the top-right
                    // corner. On a 1000 by 800 area, the curve ends at (820, 72).
                    cubicTo(w * 0.56f, h * 0.015f, w * 0.67f, h * 0.11f, w * 0.82f, h * 0.09f)
                    lineTo(w, 0f); close()
                }
                drawPath(wave, Brush.linearGradient(
                    listOf(Color.White, Color(0xFFB0001A).copy(alpha = 0.22f), Color(0xFF51000C).copy(alpha = 0.30f)),
                    Offset(w * 0.42f, 0f), Offset(w, h * 0.16f)))
                // lower wave band
                val under = Path().apply {
                    moveTo(w * 0.58f, 0f)
                    cubicTo(w * 0.70f, h * 0.06f, w * 0.78f, h * 0.16f, w, h * 0.07f)
                    lineTo(w, h * 0.13f)
                    // The return curve closes the lower band into a crescent between the two
                    // curves. At the right edge, this band reaches 13% of the height.
                    cubicTo(w * 0.82f, h * 0.22f, w * 0.71f, h * 0.12f, w * 0.56f, h * 0.04f)
                    close()
                }
                // No offsets are given, so by the Brush defaults this gradient spans the whole
                // area diagonally, from top-left to bottom-right.
                drawPath(under, Brush.linearGradient(
                    listOf(Color(0xFF240006).copy(alpha = 0.02f), Color(0xFF9A0016).copy(alpha = 0.18f), Color.White)))
            }
        }
    }

    companion object {
        /**
         * These are single shared instances. StateRefreshCoroutine passes frameTick and
         * ScrollToItemCoroutine passes scrollFrameTick to withFrameNanos.
         */
        @JvmField val frameTick = WaveIconPainter(0)
        @JvmField val scrollFrameTick = WaveIconPainter(1)
        @JvmField val backdrop = WaveIconPainter(2)
    }
}
