/*
 * Applies clip and shadow to a Modifier, turning a Float elevation into Dp and packed Long colours
 * into Color. It honours a default mask the way the library's own default arguments would.
 */
package s1

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.DefaultShadowColor
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/** Obfuscated bag of draw modifiers (ClipKt, ShadowKt). */
object h_2 {
    /** clip(shape). */
    @JvmStatic
    fun b(modifier: Modifier, shape: Shape): Modifier = modifier.clip(shape)

    /**
     * shadow(elevation, shape, clip, ambientColor, spotColor) with its $default mask (bit 1 shape, 2 clip,
     * 3 ambientColor, 4 spotColor at their defaults); clip, always default, was dropped. Colours as Long.
     */
    @JvmStatic
    fun j(modifier: Modifier, elevation: Float, shape: Shape?, ambientColor: Long, spotColor: Long, mask: Int): Modifier {
        // Bit value 2, or a null shape, falls back to RectangleShape. For example, mask 24 with a
        // shape keeps that shape but uses the default colours for both.
        val resolvedShape = if (mask and 2 != 0 || shape == null) RectangleShape else shape
        // clip follows elevation > 0f, the library's default, so a zero elevation gives an
        // unclipped shadow.
        return modifier.shadow(
            Dp(elevation), resolvedShape, elevation > 0f,
            if (mask and 8 != 0) DefaultShadowColor else Color(ambientColor.toULong()),
            if (mask and 16 != 0) DefaultShadowColor else Color(spotColor.toULong())
        )
    }
}
