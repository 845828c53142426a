package app.playback

import app.core.FlowHelper
import app.iptv.Catalog
import app.playlist.XtreamRepository
import app.settings.DataStoreEditBlock
import app.settings.SettingsStore
import kotlinx.coroutines.flow.distinctUntilChanged

class ViewModelCoroutine(
    private val mode: Int,
    private val viewModel: PlaybackViewModel
) {
    /**
     * mode picks one fixed task. Every mode except 0 casts the repository to XtreamRepository and
     * throws if it is another type.
     */
    suspend fun run() {
        when (mode) {
            // distinctUntilChanged keeps an equal activation value from being dispatched twice.
            0 -> MappedFlow(0, viewModel.activation).distinctUntilChanged().collect(
                SuspendDispatcher(0, viewModel)
            )
            1 -> { val s = viewModel.repository as XtreamRepository
                // Resets the catalog, list, last key and cache together, so nothing from the old
                // state is kept.
                s.state.value = Catalog()
                s.listState.value = emptyList()
                s.lastKey = null
                s.cache.clear()
            }
            2 -> { val s = viewModel.repository as XtreamRepository
                FlowHelper.updatePreferences(SettingsStore.getDataStore(s.settings.app), DataStoreEditBlock(2, null, 0))
            }
            else -> { val s = (viewModel.repository as XtreamRepository).settings
                // Queries shorter than two characters are not stored.
                viewModel.searchQuery.value.trim().take(160).let { p -> if (p.length >= 2) FlowHelper.updatePreferences(SettingsStore.getDataStore(s.app), ChannelFilterSuspend(s, p, null, 5)) }
            }
        }
    }
}
