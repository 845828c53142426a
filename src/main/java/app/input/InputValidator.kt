/*
 * Keeps a Compose text field value, with the cursor starting at the end of the initial text, and
 * adds to a history list only when an update changes the text.
 */
package app.input

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

/** Holds a text field value and records the distinct texts it has had. */
class InputValidator(initial: String) {

    @JvmField
    val state = androidx.compose.runtime.mutableStateOf(
        TextFieldValue(initial, TextRange(initial.length, initial.length))
    )

    @JvmField
    val history = ArrayList<String>()

    fun update(next: TextFieldValue): Boolean {
        val annotated = next.annotatedString
        val changed = annotated.text != getState().annotatedString.text

        if (changed) {
            // On the first change the old text is stored too, so going from "a" to "ab" leaves
            // history as [a, ab].
            if (history.isEmpty()) history.add(getState().annotatedString.text)
            history.add(annotated.text)
        }

        state.value = next
        return changed
    }

    fun getState(): TextFieldValue = state.value
}
