/*
 * Lets code outside a composable function show the app's home screen. host wraps the
 * UiHelpers.homeScreen call in a composable lambda and runs that lambda with the composer it is
 * handed. Every argument reaches homeScreen unchanged, so homeScreen decides how notifications,
 * the requested channel and a fresh start are handled.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.account.ui.ProfileViewModel
import app.banner.RemoteBannerManager
import app.playback.PlaybackViewModel
import app.ui4.UiHelpers

/** Callers' name for the app's navigation host (UiHelpers.homeScreen), reached with an explicit composer. */
object MainNavigation {
    /**
     * UiHelpers.homeScreen: the NavHost of AppNavGraph behind the gate. [openNotifications] opens the
     * notifications screen, [route] is the live channel the app was opened on ([onRouteHandled] once played),
     * [freshStart] tells a start with nothing to restore.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun host(
        profileViewModel: ProfileViewModel,
        playbackViewModel: PlaybackViewModel,
        bannerManager: RemoteBannerManager,
        openNotifications: Boolean,
        route: String?,
        onRouteHandled: () -> Unit,
        freshStart: Boolean,
        composer: Composer,
        changed: Int,
    ) {
        // A @Composable lambda can be called as a function of the composer and an Int, so host can
        // run it without a composable caller.
        val body: @Composable () -> Unit = {
            UiHelpers.homeScreen(profileViewModel, playbackViewModel, bannerManager, openNotifications, route, onRouteHandled, freshStart)
        }
        (body as (Composer, Int) -> Unit).invoke(composer, 1)
    }
}
