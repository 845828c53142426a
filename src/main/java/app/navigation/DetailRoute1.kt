/*
 * Is a composable body held as a (Composer, Int) function. It stores every value and state the
 * shell passed when it was built and, when invoked, forwards them to AppScreenContent in the same
 * order, giving the untyped states their element types by casting. Nothing is computed here, and
 * each invocation recomposes AppScreenContent, which reads the current values of those State
 * objects.
 */
package app.navigation

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import app.account.ui.ProfileViewModel
import app.iptv.AppSettingsState
import app.iptv.DeviceActivation
import app.playback.PlaybackViewModel

/**
 * The scaffold's body for a destination of the side panel (DetailRoute): the screen AppScreenContent shows
 * for the destination's route, with the values DetailRoute captured, in the same order.
 */
class DetailRoute1(
    private val destination: AppDestination,
    private val playbackViewModel: PlaybackViewModel,
    private val navigator: NavHostController,
    private val items: List<*>,
    private val query: String,
    private val progress: Map<*, *>,
    private val context: Context,
    private val channels: List<*>,
    private val posters: Map<*, *>,
    private val watched: HashSet<String>,
    private val recent: List<*>,
    private val ratings: Map<*, *>,
    private val selectedState: State<*>,
    private val profileViewModel: ProfileViewModel,
    private val dialogState: State<*>,
    private val menuState: State<*>,
    private val settings: State<AppSettingsState>,
    private val activation: State<DeviceActivation>,
    private val playerState: State<*>,
    private val queueState: State<*>,
    private val overlayState: State<*>,
    private val focusState: State<*>,
    private val scrollState: State<*>,
    private val detailState: State<*>,
    private val headerState: State<*>,
    private val footerState: State<*>,
) : (Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // The casts to generic types are unchecked because generics are erased at runtime. A State
        // holding the wrong element type, such as footerState holding something other than a
        // Boolean, fails only where AppScreenContent reads it. progress must map ContentType keys
        // to composables. The caller's changed mask is not used; 1 is passed instead.
        val body: @Composable () -> Unit = {
            AppScreenContent(
                destination, playbackViewModel, navigator, items, query, progress as Map<app.iptv.ContentType, @Composable () -> Unit>,
                context, channels, posters, watched, recent, ratings, selectedState as State<app.iptv.Catalog>, profileViewModel,
                dialogState as State<Map<*, *>>, menuState as State<List<*>>, settings, activation, playerState as State<List<*>>,
                queueState as State<Set<*>>, overlayState as State<List<*>>, focusState as State<app.iptv.Catalog>,
                scrollState as State<String?>, detailState as State<String?>, headerState as State<app.iptv.ProviderProbeResult>,
                footerState as State<Boolean>,
            )
        }
        (body as (Composer, Int) -> Unit).invoke(composer, 1)
    }
}
