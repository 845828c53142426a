/*
 * Runs one-off effects of the home shell, chosen by kind. Only kind 10 exists, and any other kind
 * throws IllegalArgumentException when invoked.
 */
package app.playback

import androidx.compose.runtime.State
import app.iptv.DeviceActivation
import app.playlist.XtreamRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Effects of the shell (UiHelpers.homeScreen), by kind. Kind 10 ([target] the PlaybackViewModel, [state] the
 * activation): once the device may open the app, the stored playlist profile is restored and its catalogue
 * reloaded (XtreamRepository.restoreActiveProfile, the start's automatic refresh; failures are ignored there).
 */
class ScreenEffects(
    private val target: Any?,
    private val state: State<*>,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            10 -> {
                // Kind 10 expects [state] to hold a DeviceActivation. The value is read once, when
                // the effect runs.
                val activation = state.value as DeviceActivation
                if (!activation.canOpenApp) return
                // Without an XtreamRepository behind the view model, the effect ends and nothing
                // is restored.
                val repository = (target as PlaybackViewModel).repository as? XtreamRepository ?: return
                repository.restoreActiveProfile()
            }
            else -> throw IllegalArgumentException("ScreenEffects kind $kind")
        }
    }
}
