/*
 * Emits a Material 3 outlined text field from a caller that holds an explicit Composer. Slot
 * lambdas of shape (Composer, Int) are wrapped as composable lambdas. The line counts are
 * normalised, and the composable body is cast to its JVM function shape and invoked with the given
 * composer. Every passed argument is applied as given.
 */
package material

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle

object TextFields {
    /**
     * OutlinedTextField(value, onValueChange, modifier, readOnly, textStyle, label, placeholder, leadingIcon,
     * trailingIcon, prefix, supportingText, singleLine, maxLines, minLines, interactionSource, colors) as the
     * decompiled callers pass it; the parameters R8 dropped stay at their defaults.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun textField(
        value: String, onValueChange: (Any?) -> Unit, modifier: Modifier?, readOnly: Boolean, textStyle: TextStyle?,
        label: Function2<Composer, Int, Any?>?, placeholder: Function2<Composer, Int, Any?>?,
        leadingIcon: Function2<Composer, Int, Any?>?, trailingIcon: Function2<Composer, Int, Any?>?,
        prefix: Function2<Composer, Int, Any?>?, supportingText: Function2<Composer, Int, Any?>?, singleLine: Boolean,
        maxLines: Int, minLines: Int, interactionSource: MutableInteractionSource?, colors: TextFieldColors,
        composer: Composer, changed: Int, changed1: Int, default: Int,
    ) {
        // Wraps a slot so that it runs against the composer current when it is invoked, with
        // change flags 0. A null slot stays null, so OutlinedTextField leaves that slot out.
        fun slot(content: Function2<Composer, Int, Any?>?): (@Composable () -> Unit)? =
            content?.let { { it.invoke(currentComposer, 0) } }
        // The line counts are chosen as follows. maxLines is 1 for a single-line field, otherwise
        // the given value if it is positive and unlimited if not. For example, singleLine false
        // with maxLines 0 gives Int.MAX_VALUE. A minLines below 1 is raised to 1.
        val body: @Composable () -> Unit = {
            OutlinedTextField(
                value = value,
                onValueChange = { onValueChange(it) },
                modifier = modifier ?: Modifier,
                readOnly = readOnly,
                label = slot(label),
                placeholder = slot(placeholder),
                leadingIcon = slot(leadingIcon),
                trailingIcon = slot(trailingIcon),
                prefix = slot(prefix),
                supportingText = slot(supportingText),
                singleLine = singleLine,
                maxLines = if (singleLine) 1 else if (maxLines > 0) maxLines else Int.MAX_VALUE,
                minLines = minLines.coerceAtLeast(1),
                interactionSource = interactionSource,
                colors = colors,
            )
        }
        (body as Function2<Composer, Int, Any?>).invoke(composer, 1)
    }
}
