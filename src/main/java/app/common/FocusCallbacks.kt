/*
 * Stores a control's focus into a shared Boolean state for the kinds that track it.
 */
package app.common

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/** Focus listeners of the shell's controls, picked by kind; kinds 13 and 14 keep whether the control has focus. */
class FocusCallbacks(private val focused: MutableState<Boolean>, private val kind: Int) : (FocusState) -> Unit {
    override fun invoke(state: FocusState) {
        when (kind) {
            // isFocused is true only while this control itself holds focus. Any other kind throws
            // on its first focus event.
            13, 14 -> focused.value = state.isFocused
            else -> throw IllegalArgumentException("FocusCallbacks kind $kind")
        }
    }
}
