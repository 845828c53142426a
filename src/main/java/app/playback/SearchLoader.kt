/*
 * Wraps the search call as a suspend function over the request pair, so a flow can map each
 * request to its results. Only the pair's query text reaches ChannelSearch.search.
 */
package app.playback

import app.iptv.MediaEntry
import kotlin.coroutines.Continuation

/** The mapLatest step of the search (kind 2): runs ChannelSearch.search for the query. */
class SearchLoader(
    private val viewModel: PlaybackViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (Pair<String, Int>) -> List<MediaEntry> {
    override suspend fun invoke(request: Pair<String, Int>): List<MediaEntry> = ChannelSearch.search(viewModel, request.first)
}
