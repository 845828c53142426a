package app.settings2

import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

/** When [state] is set and [enabled], waits one frame and then focuses [target]. */
internal class StateRefreshCoroutine(
    private val state: ErrorCode?,
    private val enabled: Boolean,
    private val target: FocusRequester
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (state != null && enabled) {
            // Waiting one frame gives the target a chance to be laid out and attached before it is
            // asked for focus.
            withFrameNanos(WaveIconPainter.frameTick)
            target.requestFocus()
        }
    }
}
