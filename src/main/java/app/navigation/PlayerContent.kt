package app.navigation

import androidx.compose.runtime.Composer
import app.account.ui.ProfileViewModel
import app.banner.RemoteBannerManager
import app.playback.PlaybackViewModel

class PlayerContent(
    val session: ProfileViewModel,
    val viewModel: PlaybackViewModel,
    val cache: RemoteBannerManager,
    val isOffline: Boolean,
    val contentId: String,
    val onDismiss: () -> Unit,
    val isFullscreen: Boolean,
    flags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The incoming changed value is not forwarded; the fixed flags 1 (updateChangedFlags(1), internal to the
        // runtime) are passed instead, so the host gets the same change flags on every call.
        MainNavigation.host(session, viewModel, cache, isOffline, contentId, onDismiss, isFullscreen, composer, 1)
    }
}
