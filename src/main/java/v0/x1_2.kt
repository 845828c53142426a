/*
 * Calls Material 3's OutlinedTextField through a method handle resolved on first use. The wrapper
 * takes a shorter, caller-shaped argument list and passes on the values a caller can set. It fills
 * every other position with false or null and forwards the caller's masks, so the handle receives
 * all 23 values and four masks in the library's order.
 */
package v0

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

/** Obfuscated OutlinedTextFieldKt. */
object x1_2 {
    private val int = Int::class.javaPrimitiveType!!
    private val boolean = Boolean::class.javaPrimitiveType!!
    /**
     * Function2 is used seven times in a row in the type below, once for each composable slot
     * starting at label.
     */
    private val slot = Function2::class.java

    /**
     * After the Composer come four ints: the two changed masks the caller gives, a third changed
     * mask, and the default mask last.
     */
    private val outlinedTextField: MethodHandle = MethodHandles.publicLookup().findStatic(
        Class.forName("androidx.compose.material3.OutlinedTextFieldKt"), "OutlinedTextField",
        MethodType.methodType(
            Void.TYPE, String::class.java, Function1::class.java, Modifier::class.java, boolean, boolean,
            TextStyle::class.java, slot, slot, slot, slot, slot, slot, slot, boolean, VisualTransformation::class.java,
            KeyboardOptions::class.java, KeyboardActions::class.java, boolean, int, int,
            MutableInteractionSource::class.java, Shape::class.java, TextFieldColors::class.java, Composer::class.java,
            int, int, int, int
        )
    )

    /**
     * OutlinedTextField(value, onValueChange, modifier, enabled, textStyle, label, ..., singleLine, maxLines,
     * minLines, ...). Its only caller gives value, onValueChange, modifier, label and singleLine and leaves
     * the rest at their defaults; R8 dropped readOnly, isError and six of the other default-only slots and
     * the third changed mask, and the remaining default-only slots can only take null. All of them are put
     * back at their defaults; the masks count the original 23 positions and go through unchanged.
     */
    @JvmStatic
    fun b(
        value: String,
        onValueChange: Function1<*, *>,
        modifier: Modifier?,
        enabled: Boolean,
        textStyle: TextStyle?,
        label: Function2<*, *, *>?,
        unused1: Nothing?,
        unused2: Nothing?,
        unused3: Nothing?,
        unused4: Nothing?,
        unused5: Nothing?,
        singleLine: Boolean,
        maxLines: Int,
        minLines: Int,
        unused6: Nothing?,
        unused7: Nothing?,
        composer: Composer,
        changed: Int,
        changed1: Int,
        default: Int
    ) {
        // After enabled comes false for readOnly. After label come six nulls for the other slots,
        // then false for isError and three nulls before singleLine. After minLines come three
        // nulls before the Composer. The unusedN parameters are never read, and their Nothing?
        // type admits only null. The third changed mask is always 0.
        outlinedTextField.invokeWithArguments(
            value, onValueChange, modifier, enabled, false, textStyle, label, null, null, null, null, null, null,
            false, null, null, null, singleLine, maxLines, minLines, null, null, null, composer, changed, changed1,
            0, default
        )
    }
}
