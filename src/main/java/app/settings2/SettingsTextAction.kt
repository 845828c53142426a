/*
 * Sends the current text of textState to onSubmit when invoked. Kind 0 then clears the text to an
 * empty string, while any other kind leaves the text as it was.
 */
package app.settings2

import androidx.compose.runtime.MutableState

class SettingsTextAction(
    val onSubmit: (String) -> Unit,
    val textState: MutableState<String>,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                onSubmit.invoke(textState.value)
                textState.value = ""
            }
            else -> {
                onSubmit.invoke(textState.value)
            }
        }
    }
}
