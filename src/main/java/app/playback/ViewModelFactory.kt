package app.playback

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.playlist.ContentRepository

class ViewModelFactory(
    private val repository: ContentRepository,
    private val activation: mc.d1_2
) : ViewModelProvider.Factory {
    /**
     * Ignores modelClass and always builds PlaybackViewModel; asking it for another type fails
     * with a cast error on use.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return PlaybackViewModel(repository, activation) as T
    }
}
