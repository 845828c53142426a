/*
 * Clears the field through the validator, reports the resulting state to onAction and puts focus
 * back on the field.
 */
package actions

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.TextFieldValue
import app.input.InputValidator
import kotlin.jvm.internal.Lambda

/** The clear button of an input field row: empties the field, reports the empty value and keeps the focus there. */
class ClearFieldAction(
    private val validator: InputValidator,
    private val onAction: (Any?) -> Unit,
    private val focus: FocusRequester,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // Resetting first matters: getState on the next line then reports the empty value, not the
        // text that was cleared.
        validator.update(TextFieldValue(""))
        onAction(validator.getState())
        // Focus is requested last, after the state update has been handed on.
        focus.requestFocus()
    }
}
