/*
 * Emits a Material 3 Text from a caller that holds an explicit Composer, with colours and text
 * units passed as packed Longs. Each optional argument is used only when its bit in the default
 * mask is clear; otherwise the Text default takes its place. The composable body is then invoked
 * with the given composer.
 */
package material

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import units.TextUnits

object TextViews {
    /**
     * material3 Text(text, modifier, color, fontSize, fontWeight, fontFamily, letterSpacing, textAlign, lineHeight,
     * overflow, softWrap, maxLines, minLines, style), colours and text units as Long. The bits of [default] count
     * the original 18 parameters (autoSize, fontStyle, textDecoration and onTextLayout were dropped): a set bit
     * leaves that parameter at its default.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun text(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontWeight: FontWeight?, fontFamily: FontFamily?,
        letterSpacing: Long, textAlign: TextAlign?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int,
        minLines: Int, style: TextStyle?, composer: Composer, changed: Int, changed1: Int, default: Int,
    ) {
        // Returns true when bit index of default is clear, meaning the caller supplied that
        // argument. For example, default 0b100 makes given(2) false, so color falls back to
        // Color.Unspecified. Bits 0, 3, 5, 9 and 16 are never read.
        fun given(index: Int) = default shr index and 1 == 0
        // A null modifier or style also falls back, to Modifier and the ambient LocalTextStyle,
        // even when its bit is clear.
        val body: @Composable () -> Unit = {
            Text(
                text,
                if (given(1) && modifier != null) modifier else Modifier,
                if (given(2)) Color(color.toULong()) else Color.Unspecified,
                fontSize = if (given(4)) TextUnits.of(fontSize) else androidx.compose.ui.unit.TextUnit.Unspecified,
                fontWeight = if (given(6)) fontWeight else null,
                fontFamily = if (given(7)) fontFamily else null,
                letterSpacing = if (given(8)) TextUnits.of(letterSpacing) else androidx.compose.ui.unit.TextUnit.Unspecified,
                textAlign = if (given(10)) textAlign else null,
                lineHeight = if (given(11)) TextUnits.of(lineHeight) else androidx.compose.ui.unit.TextUnit.Unspecified,
                overflow = if (given(12)) overflowOf(overflow) else TextOverflow.Clip,
                softWrap = if (given(13)) softWrap else true,
                maxLines = if (given(14)) maxLines else Int.MAX_VALUE,
                minLines = if (given(15)) minLines else 1,
                style = if (given(17) && style != null) style else androidx.compose.material3.LocalTextStyle.current,
            )
        }
        (body as Function2<Composer, Int, Any?>).invoke(composer, 1)
    }

    /**
     * Maps the overflow code: 2 gives Ellipsis, 3 gives Visible, and every other value, unknown
     * ones included, gives Clip.
     */
    private fun overflowOf(value: Int): TextOverflow = when (value) {
        2 -> TextOverflow.Ellipsis
        3 -> TextOverflow.Visible
        else -> TextOverflow.Clip
    }
}
