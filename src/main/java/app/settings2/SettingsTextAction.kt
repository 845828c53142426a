package app.settings2

import store.SharedLists
import y0.w0_2

class SettingsTextAction(
    val onSubmit: (String) -> Unit,
    val textState: w0_2<String>,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // Kind 0 submits the text and then clears the field. Any other kind submits but keeps
            // the text.
            0 -> {
                onSubmit.invoke(textState.value)
                textState.value = ""
            }
            else -> {
                SharedLists.items
                onSubmit.invoke(textState.value)
            }
        }
    }
}
