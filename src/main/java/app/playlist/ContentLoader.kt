/*
 * Fetches catalogue lists from a provider API and chooses which items a screen shows. The fetchers
 * wrap repository calls and return Results. refreshScreenContent reads the selected category and
 * search query from Compose state, filters the items and writes back the content, the loading flag
 * and the (query, category) pair last applied.
 */
package app.playlist

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import app.catalog.screen.ChannelCatalog
import app.catalog.screen.buildFilteredContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * All six fetchers take the same mutex, so at most one catalogue request runs at a time; any
 * exception is returned as a failed Result instead of thrown. [host] is the provider's player_api.php address.
 */
suspend fun fetchLiveStreams(mutex: Mutex, repository: XtreamRepository, user: String, pass: String, host: String) = mutex.withLock {
    // runCatching sits inside withLock, so the lock is held for the whole call and released once
    // the Result is built.
    runCatching {
        repository.api.getLiveStreams(host, user, pass)
    }
}

suspend fun fetchLiveCategories(mutex: Mutex, repository: XtreamRepository, user: String, pass: String, host: String) = mutex.withLock {
    runCatching {
        repository.api.getLiveCategories(host, user, pass)
    }
}

suspend fun fetchSeries(mutex: Mutex, repository: XtreamRepository, user: String, pass: String, host: String) = mutex.withLock {
    runCatching {
        repository.api.getSeries(host, user, pass)
    }
}

suspend fun fetchSeriesCategories(mutex: Mutex, repository: XtreamRepository, user: String, pass: String, host: String) = mutex.withLock {
    runCatching {
        repository.api.getSeriesCategories(host, user, pass)
    }
}

suspend fun fetchVodStreams(mutex: Mutex, repository: XtreamRepository, user: String, pass: String, host: String) = mutex.withLock {
    runCatching {
        repository.api.getVodStreams(host, user, pass)
    }
}

suspend fun fetchVodCategories(mutex: Mutex, repository: XtreamRepository, user: String, pass: String, host: String) = mutex.withLock {
    runCatching {
        repository.api.getVodCategories(host, user, pass)
    }
}

/**
 * categoryContent is only checked for null. With it set, a category other than the two special
 * keys and the live keys clears the list. With no query and no category, the full list is shown.
 * Otherwise the items are filtered.
 */
suspend fun <T> refreshScreenContent(
    categoryContent: Function2<*, *, *>?,
    allContent: List<T>,
    listState: LazyListState,
    selectedCategory: MutableState<String?>,
    loading: MutableState<Boolean>,
    content: MutableState<List<T>>,
    searchQuery: MutableState<String>,
    activeFilterKey: MutableState<Pair<String, String?>>,
    itemKeys: HashSet<String>,
    extraItems: List<T>,
) {
    // With a category slot, only the special and live categories are filtered here
    if (categoryContent != null) {
        // For example, a selected category "x" that is not a live key makes the screen show an
        // empty list, with loading off.
        if (selectedCategory.value != "__phnx_resume__" &&
            selectedCategory.value != "__phnx_french__" &&
            selectedCategory.value !in ChannelCatalog.liveChannelKeys
        ) {
            loading.value = false
            content.value = emptyList()
            // The key is recorded even here, so the next call with a different filter still
            // scrolls to the top.
            activeFilterKey.value = Pair(searchQuery.value, selectedCategory.value)
            return
        }
    }
    if (searchQuery.value.isBlank() && selectedCategory.value == null) {
        content.value = allContent
        loading.value = false
        activeFilterKey.value = Pair(searchQuery.value, selectedCategory.value)
        return
    }
    loading.value = true
    // Going from ("ab", null) to ("abc", null) scrolls to item 0. A repeat call with the same pair
    // keeps the scroll position.
    if (activeFilterKey.value != Pair(searchQuery.value, selectedCategory.value)) {
        listState.scrollToItem(0)
        activeFilterKey.value = Pair(searchQuery.value, selectedCategory.value)
    }
    // Short pause while the search text is still being typed
    if (!searchQuery.value.isBlank()) delay(150)

    // This runs after the delay, so it reads the latest query. Filtering runs on
    // Dispatchers.Default, and the result is assigned back in the caller's context.
    val filtered = withContext(Dispatchers.Default) {
        buildFilteredContent(allContent, searchQuery.value, itemKeys, extraItems, selectedCategory.value)
    }

    content.value = filtered
    loading.value = false
}
