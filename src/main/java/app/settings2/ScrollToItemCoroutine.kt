package app.settings2

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

/** Scrolls [listState] to the section whose group contains [target] (the first one if none does),
 *  waits a frame, focuses [focusRequester] and calls [onDone]. Runs only when [force] is set or
 *  [mode] is 3. */
internal class ScrollToItemCoroutine(
    private val force: Boolean,
    private val mode: Int,
    private val listState: LazyListState,
    private val focusRequester: FocusRequester,
    private val onDone: () -> Unit,
    private val target: ErrorCode
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!force && mode != 3) return
        // indexOfFirst returns -1 when no section lists [target]; that is mapped to 0, so the list
        // then scrolls to the first section.
        val index = settingsGroups.indexOfFirst { target in it.sections }.takeIf { it >= 0 } ?: 0
        listState.animateScrollToItem(index)
        // Focus is requested one frame after the scroll animation ends, so that the item being
        // scrolled to has been composed.
        withFrameNanos(WaveIconPainter.scrollFrameTick)
        focusRequester.requestFocus()
        // onDone is skipped when the coroutine is cancelled while suspended.
        onDone()
    }
}
