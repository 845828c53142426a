package app.navigation

import android.content.Context
import app.account.ui.ProfileViewModel
import app.navigation.AppDestination
import app.catalog.screen.CatalogUiKt
import app.iptv.AppSettingsState
import app.iptv.DeviceActivation
import app.playback.PlaybackViewModel
import app.scheduler.Download
import app.scheduler.JsonUtils
import runtime.compose.Composer
import runtime.compose.ComposerEmpty
import runtime.compose.MutableState
import runtime.compose.State
import runtime.lambda.ComposeRuntime

/**
 * Route body for the detail screen. Reads activation and settings state each call, so a change to
 * either recomposes the scaffold with fresh top-bar values.
 */
class DetailRoute(
    private val destination: ActivationStatus,
    private val navigator: JsonUtils,
    private val showTopBar: Boolean,
    private val activation: MutableState<DeviceActivation>,
    private val settings: MutableState<AppSettingsState>,
    private val playbackViewModel: PlaybackViewModel,
    private val items: List<Any>,
    private val query: String,
    private val progress: Map<String, Any>,
    private val context: Context,
    private val channels: List<Any>,
    private val posters: Map<String, Any>,
    private val watched: HashSet<String>,
    private val recent: List<Any>,
    private val ratings: Map<String, Any>,
    private val selectedState: MutableState<Any>,
    private val profileViewModel: ProfileViewModel,
    private val dialogState: MutableState<Any>,
    private val menuState: MutableState<Any>,
    private val playerState: State<Any>,
    private val queueState: State<Any>,
    private val overlayState: MutableState<Any>,
    private val focusState: MutableState<Any>,
    private val scrollState: State<Any>,
    private val detailState: MutableState<Any>,
    private val headerState: State<Any>,
    private val footerState: State<Any>,
) : Function4<AppDestination, Download, Composer, Int, Unit> {
    override fun invoke(
        scope: AppDestination,
        entry: Download,
        composer: Composer,
        changed: Int
    ) {
        val route = destination.route

        val navigatorChanged = composer.changedInstance(navigator)
        var onNavigate = composer.rememberedValue()
        val empty = ComposerEmpty.EMPTY
        // Rebuild the callback only when the navigator instance changes or the slot is still
        // empty; otherwise the remembered one is reused across recompositions.
        if (navigatorChanged || onNavigate === empty) {
            onNavigate = Callback1(navigator, 0)
            composer.updateRememberedValue(onNavigate)
        }

        val expiry = activation.value.expiry
        val status = activation.value.status
        val enabled = settings.value.enabled
        // Null when the activation has no profile; the scaffold then gets null name and picture.
        val profileName = activation.value.profile?.name
        val profilePicture = activation.value.profile?.picture

        // Keyed on the navigator alone, like the navigate callback, so the profile action is
        // reused until the navigator instance changes.
        val profileChanged = composer.changedInstance(navigator)
        var onProfile = composer.rememberedValue()
        if (profileChanged || onProfile === empty) {
            onProfile = Action0(navigator, 1)
            composer.updateRememberedValue(onProfile)
        }

        // The key is fixed so the runtime matches this content lambda to the same slot across
        // recompositions; the captured values go into DetailRoute1 rather than being read here.
        val content = ComposeRuntime.composableLambda(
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
