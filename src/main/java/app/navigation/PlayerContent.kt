package app.navigation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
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
        // The incoming changed value is not forwarded; updateChangedFlags(1) is passed instead, so
        // PlayerScreen gets fixed change flags on every call.
        MainNavigation.host(session, viewModel, cache, isOffline, contentId, onDismiss, isFullscreen, composer, updateChangedFlags(1))
    }
}
