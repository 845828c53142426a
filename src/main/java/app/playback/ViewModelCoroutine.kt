/*
 * Runs one suspending job for PlaybackViewModel, chosen by mode: reacting to child-profile
 * switches, clearing the catalogue, resetting settings, or storing the current search. Modes other
 * than 0 cast the repository to XtreamRepository.
 */
package app.playback

import app.iptv.Catalog
import app.playlist.XtreamRepository
import kotlinx.coroutines.flow.map
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.distinctUntilChanged

class ViewModelCoroutine(
    private val mode: Int,
    private val viewModel: PlaybackViewModel
) {
    suspend fun run() {
        when (mode) {
            // Mode 0 keeps collecting for as long as activation lasts; the first value and each
            // change of child status stop playback and clear the opened film.
            0 -> viewModel.activation.map { it.userProfile?.avatarId == "child" }.distinctUntilChanged().collect {
                viewModel.stopPlayback()
                viewModel.selectedMovie.value = null
            }
            1 -> { val s = viewModel.repository as XtreamRepository
                s._catalog.value = Catalog()
                s._programmes.value = emptyList()
                s.loadedProfileId = null
                s.cache.clearCatalog()
            }
            2 -> { val s = viewModel.repository as XtreamRepository
                // The defaults are the settings read from empty preferences; resetSettings keeps
                // the current parental PIN and filter.
                s.store.updatePreferences { prefs -> viewModel.resetSettings(prefs, with(s.store) { emptyPreferences().toSettings() }) }
            }
            else -> { val s = viewModel.repository as XtreamRepository
                // Queries shorter than two characters are not stored.
                viewModel.searchQuery.value.trim().take(160).let { p -> if (p.length >= 2) s.addRecentSearch(p) }
            }
        }
    }
}
