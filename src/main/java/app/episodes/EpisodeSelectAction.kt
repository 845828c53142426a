/*
 * Handles an episode pick by asking the playback view model to play it, then navigating to the
 * player route.
 */
package app.episodes

import app.iptv.Episode
import app.iptv.SeriesDetails
import app.navigation.NavRouteAction
import app.playback.PlaybackViewModel
import g7.a

/**
 * An episode chosen on the series details route (kind 9): the view model plays it
 * (PlaybackViewModel.playEpisode) and the player opens, as a finished play request opens it (ItemClickHandler).
 */
class EpisodeSelectAction(
    private val viewModel: PlaybackViewModel,
    private val kind: Int,
    private val navigator: g7.u_2,
) : (SeriesDetails, Episode) -> Unit {
    override fun invoke(details: SeriesDetails, episode: Episode) {
        when (kind) {
            else -> {
                viewModel.playEpisode(details, episode)
                // Navigation happens only after playEpisode has returned, using the route name
                // "player" and the MARK_FLAG_H action.
                navigator.a("player", NavRouteAction.MARK_FLAG_H)
            }
        }
    }
}
