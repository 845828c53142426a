/*
 * Calls material3's Text through a method handle resolved once on first use, with colours and text
 * units passed as packed Longs. The composer-taking b adds nulls for the four Text parameters it
 * does not accept and forwards the caller's masks. The composable b builds the default mask from
 * zero-valued arguments and calls the composer-taking b with currentComposer. The four-argument b
 * fills the other parameters with zeros so they all read as defaults, and Text delegates to the
 * composer-taking b.
 */
package v0

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

/** Obfuscated TextKt (material3). Colours and text units come as Long. */
object f4_2 {
    /**
     * Primitive class objects, so the MethodType names int and long parameters rather than the
     * boxed Integer and Long.
     */
    private val int = Int::class.javaPrimitiveType!!
    private val long = Long::class.javaPrimitiveType!!

    /** Text(String, modifier, color, autoSize, fontSize, fontStyle, fontWeight, ..., style) of material3. */
    private val text: MethodHandle = MethodHandles.publicLookup().findStatic(
        Class.forName("androidx.compose.material3.TextKt"), "Text-Nvy7gAk",
        MethodType.methodType(
            Void.TYPE, String::class.java, Modifier::class.java, long,
            Class.forName("androidx.compose.foundation.text.TextAutoSize"), long,
            Class.forName("androidx.compose.ui.text.font.FontStyle"), FontWeight::class.java, FontFamily::class.java,
            long, TextDecoration::class.java, Class.forName("androidx.compose.ui.text.style.TextAlign"), long, int,
            Boolean::class.javaPrimitiveType, int, int, Function1::class.java, TextStyle::class.java,
            Composer::class.java, int, int, int
        )
    )

    /**
     * Text(text, modifier, color, fontSize, fontWeight, fontFamily, letterSpacing, textDecoration, lineHeight,
     * overflow, softWrap, maxLines, minLines, style). The parameters R8 dropped because every caller left them
     * at their defaults (autoSize, fontStyle, textAlign, onTextLayout) are put back as null; the masks count
     * the original 18 positions and go through unchanged.
     */
    @JvmStatic
    fun b(
        text: String,
        modifier: Modifier?,
        color: Long,
        fontSize: Long,
        fontWeight: FontWeight?,
        fontFamily: FontFamily?,
        letterSpacing: Long,
        textDecoration: TextDecoration?,
        lineHeight: Long,
        overflow: Int,
        softWrap: Boolean,
        maxLines: Int,
        minLines: Int,
        style: TextStyle?,
        composer: Composer,
        changed: Int,
        changed1: Int,
        default: Int
    ) {
        // Nulls go to autoSize (3), fontStyle (5), textAlign (10) and onTextLayout (16) of the
        // full 18-slot list, which the default mask counts. The composable overload always sets
        // those four bits; a caller passing its own mask decides whether Text treats them as
        // defaults. invokeWithArguments adapts the boxed Long, Int and Boolean values back to
        // primitives.
        this.text.invokeWithArguments(
            text, modifier, color, null, fontSize, null, fontWeight, fontFamily, letterSpacing, textDecoration,
            null, lineHeight, overflow, softWrap, maxLines, minLines, null, style, composer, changed, changed1, default
        )
    }

    /**
     * The same from a composable, which passes no masks: an argument left at its zero value (null, 0, false)
     * stands for the parameter's default.
     */
    @Composable
    @JvmStatic
    fun b(
        text: String,
        modifier: Modifier?,
        color: Long,
        fontSize: Long,
        fontWeight: FontWeight?,
        fontFamily: FontFamily?,
        letterSpacing: Long,
        textDecoration: TextDecoration?,
        lineHeight: Long,
        overflow: Int,
        softWrap: Boolean,
        maxLines: Int,
        minLines: Int,
        style: TextStyle?
    ) {
        // Original positions: 0 text, 1 modifier, 2 color, 3 autoSize, 4 fontSize, 5 fontStyle, 6 fontWeight,
        // 7 fontFamily, 8 letterSpacing, 9 textDecoration, 10 textAlign, 11 lineHeight, 12 overflow,
        // 13 softWrap, 14 maxLines, 15 minLines, 16 onTextLayout, 17 style.
        val zero = listOf(
            1 to (modifier == null), 2 to (color == 0L), 3 to true, 4 to (fontSize == 0L), 5 to true,
            6 to (fontWeight == null), 7 to (fontFamily == null), 8 to (letterSpacing == 0L),
            9 to (textDecoration == null), 10 to true, 11 to (lineHeight == 0L), 12 to (overflow == 0),
            13 to !softWrap, 14 to (maxLines == 0), 15 to (minLines == 0), 16 to true, 17 to (style == null)
        )
        // Bit n is set when slot n is defaulted; slot 0, the text, is never marked. For example, a
        // null modifier, color 0, fontSize 0, softWrap true and every other argument zero or null
        // set every bit from 1 to 17 except 13, giving 262143 - 1 - 8192 = 253950. A zero, false
        // or null argument always counts as a request for Text's default; softWrap false, for
        // instance, sets bit 13 like any other default.
        val default = zero.fold(0) { mask, (position, isDefault) -> if (isDefault) mask or (1 shl position) else mask }
        // Both changed masks go as 0, which leaves Text to compare each argument with its last
        // composition itself.
        b(
            text, modifier, color, fontSize, fontWeight, fontFamily, letterSpacing, textDecoration, lineHeight,
            overflow, softWrap, maxLines, minLines, style, currentComposer, 0, 0, default
        )
    }

    /** The same with only text, modifier, colour and size given (UiHelpers.channelRow); the rest at defaults. */
    @Composable
    @JvmStatic
    fun b(text: String, modifier: Modifier?, color: Long, fontSize: Long) =
        b(text, modifier, color, fontSize, null, null, 0L, null, 0L, 0, true, 0, 0, null)

    /** The guide's name for the explicit-composer [b]. */
    @JvmStatic
    fun Text(
        text: String,
        modifier: Modifier?,
        color: Long,
        fontSize: Long,
        fontWeight: FontWeight?,
        fontFamily: FontFamily?,
        letterSpacing: Long,
        textDecoration: TextDecoration?,
        lineHeight: Long,
        overflow: Int,
        softWrap: Boolean,
        maxLines: Int,
        minLines: Int,
        style: TextStyle?,
        composer: Composer,
        changed: Int,
        changed1: Int,
        default: Int
    ) = b(
        text, modifier, color, fontSize, fontWeight, fontFamily, letterSpacing, textDecoration, lineHeight, overflow,
        softWrap, maxLines, minLines, style, composer, changed, changed1, default
    )
}
