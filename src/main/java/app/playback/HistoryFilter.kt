/*
 * Hides the recent searches while the device may not open the app.
 */
package app.playback

import app.iptv.DeviceActivation
import kotlin.coroutines.Continuation

/**
 * The combine step of the recent searches (kind 3): the stored searches, none while the device may
 * not open the app.
 */
class HistoryFilter(
    @Suppress("UNUSED_PARAMETER") kind: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (List<String>, DeviceActivation) -> List<String> {
    /**
     * The stored list itself is untouched; once canOpenApp turns true, the same searches come back
     * on the next combine.
     */
    override suspend fun invoke(searches: List<String>, activation: DeviceActivation): List<String> =
        if (activation.canOpenApp) searches else emptyList()
}
