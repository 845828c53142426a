/*
 * Opens the live channel that a notification asked for, once, after the device is allowed to open
 * the app and the channel is found. Each run reads the activation and catalogue state and writes
 * routeHandled, which the host shares across runs. As a result, repeated launches of the effect
 * open the channel at most once. A run that comes too early just returns and leaves the work to a
 * later run.
 */
package app.navigation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import app.iptv.Catalog
import app.iptv.DeviceActivation
import app.playback.PlaybackViewModel
import app.screens.openItem
import kotlinx.coroutines.CoroutineScope

/** The host's effect for an app opened from a notification: UiHelpers imports it under this name. */
typealias ActivationSyncEffect = NotificationSync

/**
 * The host's effect for an app opened on a live channel (extra "open_live_channel_id", set by the programme
 * reminder's notification; [requestedRoute]): once the device may open the app and the channel is in the
 * catalogue, it opens as the live screen opens it (openItem: it plays in the player), once per request.
 */
class NavigationSyncEffect(
    private val requestedRoute: String?,
    private val onRouteHandled: () -> Unit,
    private val viewModel: PlaybackViewModel,
    private val routeHandled: MutableState<Boolean>,
    private val activationState: State<DeviceActivation>,
    private val catalogState: State<Catalog>,
    private val filteredCatalogState: State<Catalog>,
    private val navController: NavHostController,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val channelId = requestedRoute ?: return
        // Runs after a handled request, and runs while the device may not open the app, stop here
        // with no change.
        if (routeHandled.value || !activationState.value.canOpenApp) return
        // The filtered catalogue is tried first, then the full one. If the channel is in neither,
        // the run returns without marking it handled, so a run after the catalogue loads can still
        // open it.
        val channel = filteredCatalogState.value.live.firstOrNull { it.id == channelId }
            ?: catalogState.value.live.firstOrNull { it.id == channelId }
            ?: return
        // Marked before opening, so any later run stops at the guard above.
        routeHandled.value = true
        onRouteHandled()
        // As the live screen opens a channel (ItemClickHandler kind 1): it plays and the player opens.
        openItem(viewModel, navController, channel)
    }
}
