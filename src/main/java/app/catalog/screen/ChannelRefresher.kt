package app.catalog.screen

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.paging.compose.LazyPagingItems
import app.iptv.MediaEntry
import app.navigation.RetryController
import androidx.paging.LoadState
import app.catalog.screen.CategoryFilters.isFrenchCategory
import java.lang.Runnable as ActionTarget
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Recomputes category groupings after the channel list changes and clears selections that no
 * longer point at anything.
 */
internal class ChannelRefresher {

    suspend fun refreshCategories(
        channels: List<MediaEntry>,
        loadErrorGuard: RetryController?,
        selectedChannelId: MutableState<String?>,
        onSelectChannel: ActionTarget,
        categorizedChannels: MutableState<List<String>>,
        categoryChannels: MutableState<Map<String, List<MediaEntry>>>,
        channel: MutableState<String?>,
        Channel: MutableState<String?>,
    ) {
        // If the selected channel vanished from the new list, onSelectChannel fires unless the
        // retry guard reports success; a throwing callback is swallowed.
        val previousId = selectedChannelId.value
        if (previousId != null) {
            val stillPresent = channels.any { it.id == previousId }
            if (!stillPresent) {
                if (loadErrorGuard?.isSucceeded() != true) {
                    runCatching { onSelectChannel.run() }
                }
            }
        }
        // Grouping and ordering run off the main thread; only the state writes below happen back
        // on the caller's context.
        val categories = withContext(Dispatchers.Default) {
            groupByCategory(channels)
        }
        val ordered = withContext(Dispatchers.Default) {
            orderCategories(categories)
        }
        categorizedChannels.value = ordered
        categoryChannels.value = categories

        // La catégorie choisie disparaît : on l'oublie, sauf pour les
        // catégories spéciales qui n'ont pas d'entrée dans la map.
        val category = channel.value
        // The resume key, special keys, and the French key while any French category exists are
        // kept even without a map entry.
        if (category != null &&
            category != "__phnx_resume__" &&
            !categories.containsKey(category) &&
            category !in specialCategoryKeys &&
            !(category == "__phnx_french__" && categories.keys.any { isFrenchCategory(it) })
        ) {
            val hadSelection = selectedChannelId.value != null
            channel.value = null
            selectedChannelId.value = null
            // Returns early so the channel check below does not notify a second time.
            notifySelectionCleared(Channel, hadSelection)
            return
        }

        // Re-read here because the earlier callback may already have changed the selection.
        val selectedId = selectedChannelId.value
        if (selectedId != null) {
            if (channels.none { it.id == selectedId }) {
                selectedChannelId.value = null
                notifySelectionCleared(Channel, true)
            }
        }
    }

    /**
     * Auto-opens one channel once: skipped on guard success, when not pending, when blocked, or
     * while the paged list refreshes.
     */
    suspend fun advanceIndex(
        loadErrorGuard: RetryController?,
        catalogState: LazyPagingItems<MediaEntry>?,
        listState: LazyListState,
        autoOpenPending: MutableState<Boolean>,
        autoOpenBlocked: MutableState<Boolean>,
        channels: MutableState<List<MediaEntry>>,
        onSelectChannel: ActionTarget,
        selectedChannelId: MutableState<String?>,
        onChannelOpened: ActionTarget,
    ) {
        if (loadErrorGuard?.isSucceeded() == true) return
        if (!autoOpenPending.value || autoOpenBlocked.value) return
        if (catalogState?.loadState?.refresh is LoadState.Loading) return
        // Falls back to the plain channel list when no paged state is available.
        val all = catalogState?.itemSnapshotList?.items ?: channels.value
        if (all.isEmpty()) {
            runCatching { onSelectChannel.run() }
        } else {
            // An unknown or null selection yields -1, coerced to 0 so the first channel is chosen.
            val target = all.indexOfFirst { it.id == selectedChannelId.value }.coerceAtLeast(0)
            selectedChannelId.value = all[target].id
            val offset = catalogState?.itemSnapshotList?.placeholdersBefore ?: 0
            // Adds the page offset plus 2 items ahead of the list; target 5, offset 10 scrolls to
            // item 17.
            listState.scrollToItem(target + offset + 2)
            // Deux frames pour laisser la liste se recomposer avant l'ouverture.
            withFrameNanos { }
            withFrameNanos { }
            runCatching { onChannelOpened.run() }
        }
        // Cleared on both branches, so an empty list does not retry on the next call.
        autoOpenPending.value = false
    }
}

/**
 * Tells the screen that the selected channel was dropped: [state] (the screen's channel beside the selection) is
 * emptied when there was a selection, and left as it is otherwise. No file holds this function; it is written from
 * refreshCategories' two calls.
 */
internal fun notifySelectionCleared(state: MutableState<String?>, hadSelection: Boolean) {
    if (hadSelection) state.value = null
}
