/*
 * Navigation destination content that wraps a detail screen in the shared catalog scaffold. It
 * remembers a navigate callback and a profile callback, each keyed on the navigator. It reads the
 * expiry, status, reduce-motion flag and profile fields from the activation and settings states
 * for the scaffold's header. All screen data is handed to a DetailRoute1 lambda, which becomes the
 * scaffold's content.
 */
package app.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.account.ui.ProfileViewModel
import app.catalog.screen.CatalogUiKt
import app.iptv.AppSettingsState
import app.iptv.DeviceActivation
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import app.playback.PlaybackViewModel

/**
 * Most of these values are not read here; they are forwarded positionally to DetailRoute1.
 */
class DetailRoute(
    private val destination: AppDestination,
    private val navigator: NavHostController,
    private val showTopBar: Boolean,
    private val activation: State<DeviceActivation>,
    private val settings: State<AppSettingsState>,
    private val playbackViewModel: PlaybackViewModel,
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
    private val playerState: State<*>,
    private val queueState: State<*>,
    private val overlayState: State<*>,
    private val focusState: State<*>,
    private val scrollState: State<*>,
    private val detailState: State<*>,
    private val headerState: State<*>,
    private val footerState: State<*>,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        val route = destination.route

        val navigatorChanged = composer.changedInstance(navigator)
        var onNavigate = composer.rememberedValue()
        val empty = Composer.Empty
        // The callback is rebuilt only when the navigator instance changes or the slot is still
        // empty.
        if (navigatorChanged || onNavigate === empty) {
            onNavigate = NavigationCallback(navigator, 0)
            composer.updateRememberedValue(onNavigate)
        }

        // Reading State values during composition makes this content recompose when activation or
        // settings change.
        val expiry = activation.value.expiresAt
        val status = activation.value.status
        val enabled = settings.value.reduceMotion
        // With no user profile, both the name and the picture are passed to the scaffold as null.
        val profileName = activation.value.userProfile?.displayName
        val profilePicture = activation.value.userProfile?.avatarId

        // This separate changedInstance call and remember take the next slots in order, so the
        // profile callback has its own cache even though it uses the same key.
        val profileChanged = composer.changedInstance(navigator)
        var onProfile = composer.rememberedValue()
        if (profileChanged || onProfile === empty) {
            onProfile = NavigationAction(navigator, 1)
            composer.updateRememberedValue(onProfile)
        }

        // DetailRoute1's arguments are positional and list settings and activation after
        // menuState, not in this class's field order. The list must match DetailRoute1's
        // constructor exactly.
        val content = i1.n_2.d(
            632666773,
            DetailRoute1(
                destination, playbackViewModel, navigator, items, query, progress, context, channels, posters,
                watched, recent, ratings, selectedState, profileViewModel, dialogState, menuState, settings,
                activation, playerState, queueState, overlayState, focusState, scrollState, detailState,
                headerState, footerState
            ),
            composer
        )

        CatalogUiKt.scaffold(
            route,
            onNavigate as (String) -> Unit,
            showTopBar,
            expiry,
            status,
            enabled,
            profileName,
            profilePicture,
            onProfile as () -> Unit,
            content,
            composer,
            805306368,
            0
        )
    }
}
