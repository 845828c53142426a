/*
 * Focus callback that writes isFocused into shared state, so whatever reads focused recomposes
 * when focus moves. An argument that is not a FocusState fails the cast.
 */
package ha

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import kotlin.jvm.internal.Lambda

/** A history filter chip's onFocusChanged (HistoryFilterChip, kind 17): keeps whether it has the focus. */
class l_2(
    @JvmField val focused: MutableState<Any?>,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(state: Any?): Any? {
        focused.value = (state as FocusState).isFocused
        return Unit
    }
}
