/*
 * Holds UI state and a payload object, with suspend helpers that publish a list, delay a focus
 * request to the next frame, and finish a pending press.
 */
package app.catalog.screen

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StateUpdateLambda(
    private val label: MutableState<Boolean>,
    private val enabled: Boolean,
    private val state: MutableState<Any?>,
    private val payload: Any?,
) {
    suspend fun loadList(list: List<*>, apply: Boolean, target: MutableState<List<*>>) {

        // withContext returns the same list, so this only switches dispatcher before the state
        // write.
        val list = if (apply) {
            withContext(Dispatchers.Default) {
                list
            }
        } else {
            list
        }

        target.value = list
    }

    suspend fun toggle() {
        // Does nothing when label is true or when not enabled.
        if (label.value || !enabled) return
        // Wait for the next frame before requesting focus
        withFrameNanos { }
        // runCatching swallows a failed cast or focus request.
        runCatching {
            (payload as FocusRequester).requestFocus()
        }
    }

    suspend fun clearIfPresent() {
        // Returns early when no Press is stored.
        val value = state.value as PressInteraction.Press? ?: return
        // A Release is emitted when enabled and a Cancel otherwise, both tied to the original
        // Press.
        val interaction = if (enabled) PressInteraction.Release(value) else PressInteraction.Cancel(value)
        (payload as MutableInteractionSource?)?.emit(interaction)
        // Cleared even when the payload is null and nothing was emitted.
        state.value = null
    }

}
