/*
 * Supplies PlaybackViewModel instances that share one repository and one activation flow.
 */
package app.playback

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.playlist.ContentRepository
import app.iptv.DeviceActivation
import kotlinx.coroutines.flow.StateFlow

/** The name ContentLambda3 (MainActivityScreen) builds it by: one thing with ViewModelFactory. */
typealias PlaybackViewModelFactory = ViewModelFactory

class ViewModelFactory(
    private val repository: ContentRepository,
    private val activation: StateFlow<DeviceActivation>
) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored, so every request gets a PlaybackViewModel; the cast is unchecked
     * under type erasure, so asking for another class fails only where the caller uses the result.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return PlaybackViewModel(repository, activation) as T
    }
}
