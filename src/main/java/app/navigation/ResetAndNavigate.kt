package app.navigation

import androidx.navigation.NavHostController
import app.playback.PlaybackViewModel
import g7.a
import g7.c

/**
 * Runs one of two reset-then-navigate actions chosen by kind; both always call viewModel.stopPlayback()
 * before touching navigation.
 */
class ResetAndNavigate(
    val viewModel: PlaybackViewModel,
    val navController: NavHostController,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                viewModel.stopPlayback()
                navController.c()
            }
            else -> {
                viewModel.stopPlayback()
                val ctrl = navController
                val SERIES = "series_details"
                // Return to an existing series details entry, otherwise open a new one
                if (!ctrl.popBackStack(SERIES, false, false)) {
                    // Reached only when no series_details entry exists on the back stack, so a
                    // second copy is never pushed.
                    ctrl.a(SERIES, NavRouteAction.MARK_FLAG_F)
                }
            }
        }
    }
}
