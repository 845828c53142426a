/*
 * Loads what a playback action will play. It asks the view model whether the entry may be played
 * and, if so, has the repository resolve the entry's stream URL. Both public constructors set the
 * same state and differ only in argument order.
 */
package app.playback

import app.iptv.MediaEntry
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellationException

/**
 * The load half of a playback action (ActionScope.start): the entry with the stream URL it plays,
 * null when it may not be played or has no stream. Built as (viewModel, channel) for a live channel
 * and as (item, viewModel) for any other entry.
 */
class PlaybackLoader private constructor(
    private val viewModel: PlaybackViewModel,
    private val entry: MediaEntry,
) : suspend () -> MediaEntry? {
    constructor(viewModel: PlaybackViewModel, channel: MediaEntry, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
        this(viewModel, channel)

    constructor(item: MediaEntry, viewModel: PlaybackViewModel, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
        this(viewModel, item)

    override suspend fun invoke(): MediaEntry? = try {
        // A refused entry returns null without calling the repository.
        if (!viewModel.canPlay(entry)) null else viewModel.repository.resolvePlaybackUrl(entry)
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine still stops when cancelled; catching it as a
        // failure would hide the cancel.
        throw e
    } catch (e: Exception) {
        // Any other failure counts as nothing to play, the same null a refused entry gives.
        null
    }
}
