/*
 * Applies a loaded playback result to the view model's state. The constructor decides the branch,
 * because only the live form sets channel.
 */
package app.playback

import app.iptv.ContentType
import app.iptv.MediaEntry
import app.iptv.PlaybackHistoryEntry
import app.iptv.PlaybackSession
import app.iptv.PreferenceUpdate
import app.settings.KeyUpdateBlock
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * The result half of a playback action (ActionScope.start). For a live channel (viewModel,
 * channel): the session starts only if that channel is still the one asked for, and it becomes the
 * last live channel (last_live_channel). For any other entry (viewModel, null, item, onResult):
 * loading ends, the session starts (a film's goes into the playback history) and [onResult] says whether it did;
 * a failed request is kept in lastPlayRequest.
 */
class PlaybackResultHandler private constructor(
    private val viewModel: PlaybackViewModel,
    private val channel: MediaEntry?,
    private val item: MediaEntry?,
    private val onResult: ((Boolean) -> Unit)?,
    @Suppress("UNUSED_PARAMETER") live: Boolean,
) : (MediaEntry?) -> Unit {
    constructor(viewModel: PlaybackViewModel, channel: MediaEntry, @Suppress("UNUSED_PARAMETER") completion: Any?) :
        this(viewModel, channel, null, null, true)

    constructor(viewModel: PlaybackViewModel, @Suppress("UNUSED_PARAMETER") completion: Any?, item: MediaEntry, onResult: (Boolean) -> Unit) :
        this(viewModel, null, item, onResult, false)

    override fun invoke(result: MediaEntry?) {
        if (channel != null) {
            // A result for a channel the user has since left is dropped. If activeChannelId moved
            // on during the load, the stale result neither starts a session nor changes the last
            // live channel. A null result is dropped too, and isLoading is not touched on this
            // path.
            if (viewModel.activeChannelId != channel.id || result == null) return
            viewModel.selectedItem.value = PlaybackSession(result, null, null, null)
            @Suppress("UNCHECKED_CAST")
            val remember = KeyUpdateBlock(channel.id, null, 0) as PreferenceUpdate
            // The write runs in viewModelScope, so this callback does not wait for it.
            viewModel.viewModelScope.launch { viewModel.repository.updatePreferences(remember) }
            return
        }
        // Cleared before the result is checked, so failure and success both end loading.
        viewModel.isLoading.value = false
        if (result == null) {
            // On failure, the original request is kept, not the result.
            viewModel.lastPlayRequest.value = item
            onResult?.invoke(false)
            return
        }
        // Only films set selectedMovie and add a history entry, and both ids of that entry are the
        // film's id.
        if (result.type == ContentType.MOVIE) {
            viewModel.selectedMovie.value = result
            // A film that starts goes into the playback history, as an episode does (PlaybackStartTask kind 2).
            viewModel.viewModelScope.launch { viewModel.repository.addHistory(PlaybackHistoryEntry(result.id, result.id, ContentType.MOVIE)) }
        }
        // The session is set before onResult(true), so the callback already finds it in
        // selectedItem.
        viewModel.selectedItem.value = PlaybackSession(result, null, null, null)
        onResult?.invoke(true)
    }
}
