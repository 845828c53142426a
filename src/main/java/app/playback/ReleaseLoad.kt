package app.playback

import app.iptv.MediaEntry
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * The series progress load (CoroutineBody kind 8): for each series of [series] named in [targetKeys], its details
 * are fetched and the share of its episodes completed ([completedEpisodes], the completed episode ids by series)
 * goes into PlaybackViewModel.seriesProgress, by series id. A series whose details fail to load is left out.
 */
class ReleaseLoad(
    private val series: List<MediaEntry>,
    private val targetKeys: Set<String>,
    private val completedEpisodes: Map<String, Set<String>>,
    private val viewModel: PlaybackViewModel,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val progress = LinkedHashMap<String, Float>()
        for (entry in series) {
            if (entry.id !in targetKeys) continue
            val details = try {
                viewModel.repository.fetchDetails(entry)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                continue
            }
            val episodes = details.seasons.flatMap { it.episodes }
            if (episodes.isEmpty()) continue
            val done = completedEpisodes[entry.id].orEmpty()
            progress[entry.id] = episodes.count { it.id in done }.toFloat() / episodes.size
        }
        viewModel.seriesProgress.value = progress
    }
}
