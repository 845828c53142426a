package app.tracking

import app.iptv.ContentType
import app.iptv.Episode
import app.iptv.MediaEntry
import app.iptv.PlaybackHistoryEntry
import app.iptv.SeriesDetails
import app.playback.PlaybackViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * What follows the start of a title, by kind: 1, a movie opened on its details page is enriched
 * from the provider (get_vod_info) and replaces the selection if it is still selected; 2, an
 * episode that starts goes into the playback history.
 */
class PlaybackStartTask private constructor(
    private val viewModel: PlaybackViewModel,
    private val movie: MediaEntry?,
    private val details: SeriesDetails?,
    private val episode: Episode?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    constructor(movie: MediaEntry, viewModel: PlaybackViewModel, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?, kind: Int) :
        this(viewModel, movie, null, null, kind)

    constructor(viewModel: PlaybackViewModel, details: SeriesDetails, episode: Episode, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?, kind: Int) :
        this(viewModel, null, details, episode, kind)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            1 -> {
                val entry = movie ?: return
                val enriched = try {
                    viewModel.repository.enrichMovie(entry)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // A failed enrichment keeps the entry as it is.
                    return
                }
                if (viewModel.selectedMovie.value === entry) viewModel.selectedMovie.value = enriched
            }
            else -> {
                val series = details ?: return
                val current = episode ?: return
                viewModel.repository.addHistory(
                    PlaybackHistoryEntry(series.id, "episode_" + current.id, ContentType.SERIES, current.id)
                )
            }
        }
    }
}
