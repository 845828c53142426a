/*
 * Renders the series details destination. It reads the shared state holders, derives the saved
 * progress map and the series title, and passes them with view-model callbacks to
 * SeriesDetailsContent.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import app.episodes.EpisodeSelectAction
import app.iptv.AppSettingsState
import app.iptv.MediaEntry
import app.iptv.SeriesDetails
import app.playback.PlaybackViewModel
import app.series.SeriesDetailsContent
import g7.u_2
import y0.l2_2

class SeriesDetailScreen(
    private val viewModel: PlaybackViewModel,
    private val navController: u_2,
    private val uiState: l2_2,
    private val settingsState: l2_2,
    private val progressState: l2_2,
    private val seriesListState: l2_2,
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val state = uiState.value
        val onEpisodeClick = viewModel::retrySeries
        // Progress reaches the view only while rememberPlaybackPositions is on; otherwise it gets
        // an empty map.
        val showProgress = if ((settingsState.value as AppSettingsState).rememberPlaybackPositions) {
            val progressMap = progressState.value as Map<String, Long>
            progressMap
        } else {
            emptyMap()
        }
        // The title is null unless the state is SeriesDetails and the series list holds a
        // MediaEntry with the same id; elements of other types are skipped.
        val details = uiState.value
        // Title of the record whose id matches the loaded series.
        val seriesTitle = (details as? SeriesDetails)
            ?.let { result -> result.id.let { seriesId ->
                (seriesListState.value as? List<*>).orEmpty().filterIsInstance<MediaEntry>()
                    .firstOrNull { record -> record.id == seriesId }?.name
            } }

        // remember keeps each handler across recompositions until viewModel or navController
        // changes.
        SeriesDetailsContent(
            state,
            remember(viewModel, navController) { EpisodeSelectAction(viewModel, 9, navController) },
            remember(navController) { NavigationAction(navController, 11) },
            onEpisodeClick,
            showProgress,
            seriesTitle,
        )
    }
}
