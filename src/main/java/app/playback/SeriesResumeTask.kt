/*
 * Resumes a series from its history entry. It fetches the details, flattens every season's
 * episodes, picks the last watched episode by id or else the first, and hands it to
 * viewModel.playEpisode. A failed fetch other than cancellation, or a series without episodes,
 * reports false and leaves the view model's state unchanged.
 */
package app.playback

import app.iptv.MediaEntry
import app.iptv.PlaybackHistoryEntry
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * "Reprendre la lecture" of a series: its details are fetched and the episode last watched is
 * played again (the first episode when that one is gone); [onResult] says whether it started.
 */
class SeriesResumeTask(
    private val viewModel: PlaybackViewModel,
    private val item: MediaEntry,
    private val onResult: (Boolean) -> Unit,
    private val lastWatched: PlaybackHistoryEntry,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val details = try {
            viewModel.repository.fetchDetails(item)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            onResult(false)
            return
        }
        // Seasons keep their given order, so the fallback is the first episode of the first season
        // that has one.
        val episodes = details.seasons.flatMap { it.episodes }
        val episode = episodes.firstOrNull { it.id == lastWatched.episodeId } ?: episodes.firstOrNull()
        if (episode == null) {
            onResult(false)
            return
        }
        viewModel.detailsState.value = details
        viewModel.playEpisode(details, episode)
        onResult(true)
    }
}
