package app.navigation

import androidx.navigation.NavHostController
import app.iptv.ContentType
import app.playback.PlaybackViewModel

/**
 * The player route's actions (MovieDetailScreen kind 1), by kind. 0 opens the versions of the film being played:
 * back to its details when the player was opened from them, else the film is selected and its details open
 * (their "Choisir une version"). 1 plays the current entry again (a live channel through playChannel, anything
 * else through playItem), staying on the player.
 */
class ReadOnlyState(
    private val viewModel: PlaybackViewModel,
    private val navController: NavHostController,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        val media = viewModel.session.value?.media ?: return
        when (kind) {
            0 -> {
                if (!navController.popBackStack("movie_details", false)) {
                    viewModel.playMovie(media)
                    navController.navigate("movie_details")
                }
            }
            else -> if (media.type == ContentType.LIVE) viewModel.playChannel(media) else viewModel.playItem(media) {}
        }
    }
}
