/*
 * Launched as a coroutine body that drops one content id from the history through the repository.
 */
package app.playback

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Removes one content from the playback history and its resume position (kind 1). */
class ItemRemovalTask(
    private val viewModel: PlaybackViewModel,
    private val id: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The id is passed to removeHistory as it is; kind is not read.
        viewModel.repository.removeHistory(id)
    }
}
