/*
 * Is the suspend block of a launched effect. Each guard returns early, so nothing happens unless
 * the launch was plain, home is the current destination, resuming is enabled and the remembered
 * channel is in the catalogue. Only then does it start that channel and navigate to the player.
 */
package app.navigation

import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.iptv.Catalog
import app.playback.PlaybackViewModel
import g7.a
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/**
 * The host's launch resume ([freshStart]: no launch intent route, nothing restored): with "Reprendre la dernière
 * lecture" (resumeLastChannel) on, once the start screen (home) shows and the last live channel (last_live_channel)
 * is in the catalogue, that channel plays in the player, once for the view model (hasPendingLoad).
 */
class ContentRefreshEffect(
    private val freshStart: Boolean,
    private val requestedRoute: String?,
    private val viewModel: PlaybackViewModel,
    private val backStackEntryState: State<NavBackStackEntry?>,
    private val catalogState: State<Catalog>,
    @Suppress("UNUSED_PARAMETER") watchHistoryState: State<*>,
    @Suppress("UNUSED_PARAMETER") settingsState: State<*>,
    private val navController: NavHostController,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // hasPendingLoad also stops a second run for the same view model, for example when the
        // effect is launched again.
        if (!freshStart || requestedRoute != null || viewModel.hasPendingLoad) return
        if (backStackEntryState.value?.destination?.route != "home") return
        // The stored settings, not the view model's defaults before they load.
        if (!viewModel.repository.settingsFlow.first().resumeLastChannel) return
        // When no channel id is stored, the block ends without playing or navigating.
        val channelId = viewModel.lastLiveChannel.first() ?: return
        // The id is matched against the live list of the catalogue as it is now; if the catalogue
        // is not loaded yet or lacks the channel, nothing plays.
        val channel = catalogState.value.live.firstOrNull { it.id == channelId } ?: return
        // The flag is set before playback starts, so a rerun that arrives meanwhile stops at the
        // first guard.
        viewModel.hasPendingLoad = true
        viewModel.playChannel(channel)
        navController.a("player", NavRouteAction.MARK_FLAG_M)
    }
}
