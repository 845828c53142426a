package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import app.episodes.EpisodeSelectAction
import app.iptv.AppSettingsState
import app.iptv.ProfileRecord
import app.iptv.SeriesDetails
import app.playback.PlaybackViewModel
import app.series.SeriesDetailsContent
import app.titles.LoadState
import app.titles.Loaded
import g7.u_2
import y0.l2_2
import y0.w0_2

class SeriesDetailScreen(
    private val viewModel: PlaybackViewModel,
    private val navController: u_2,
    private val uiState: l2_2<*>,
    private val settingsState: w0_2<*>,
    private val progressState: w0_2<*>,
    private val seriesListState: w0_2<*>,
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val state = uiState.value as LoadState
        val onEpisodeClick = viewModel::retrySeries
        // The progress map is passed only when showProgress is on. Otherwise an empty map hides
        // episode progress.
        val showProgress = if ((settingsState.value as AppSettingsState).showProgress) {
            val progressMap = progressState.value as Map<String, Long>
            progressMap
        } else {
            emptyMap()
        }
        val details = uiState.value as LoadState
        // Title of the record whose id matches the loaded series.
        val seriesTitle = (details as? Loaded)
            ?.let { result -> (result.data as SeriesDetails?)?.recordId?.let { seriesId ->
                (seriesListState.value as List<ProfileRecord>)
                    .firstOrNull { record -> record.id == seriesId }?.title
            } }

        // seriesTitle is null while not loaded, when the data has no recordId, or when no listed
        // record has that id. On duplicate ids the first match wins.
        SeriesDetailsContent(
            state,
            remember(viewModel, navController) { EpisodeSelectAction(viewModel, 9, navController) },
            remember(navController) { MappedAction(navController, 11) },
            onEpisodeClick,
            showProgress,
            seriesTitle,
        )
    }
}
