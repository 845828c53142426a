package t1

import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged

/** Obfuscated bag of focus modifiers (FocusChangedModifierKt, FocusRequesterModifierKt). */
object d_2 {
    /** onFocusChanged(onFocusChanged). */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun s(modifier: Modifier, onFocusChanged: Function1<*, *>): Modifier =
        modifier.onFocusChanged(onFocusChanged as (FocusState) -> Unit)

    /** focusRequester(requester). */
    @JvmStatic
    fun j(modifier: Modifier, requester: FocusRequester): Modifier = modifier.focusRequester(requester)

    /** The guide's name for [j]: the selected row takes the requester. */
    @JvmStatic
    fun attachTarget(modifier: Modifier, requester: FocusRequester): Modifier = j(modifier, requester)
}
