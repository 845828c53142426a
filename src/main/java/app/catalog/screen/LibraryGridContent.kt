/*
 * Fills a lazy grid from one of two sources. When pagingItems is non-null the grid follows its
 * load states; otherwise it shows the plain items list, using the isLoading flag. The banner and
 * controls are always emitted first, and every placeholder spans the whole row, so only real
 * entries occupy grid cells. Each entry is drawn by the caller-supplied itemContent, so this class
 * decides only which grid items exist, their order and their keys.
 */
package app.catalog.screen

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemContentType
import androidx.paging.compose.itemKey
import app.iptv.MediaEntry

/**
 * Content of the library grid: banner and controls rows, followed by either the
 * paged entries or the plain entry list, with loading, error and empty placeholders.
 */
class LibraryGridContent(
    private val pagingItems: LazyPagingItems<MediaEntry>?,
    private val isLoading: Boolean,
    private val items: List<MediaEntry>,
    private val showHeader: Boolean,
    private val showCategories: Boolean,
    private val showFilters: Boolean,
    private val profileId: String,
    private val selectedCategory: String,
    private val chips: List<String>,
    private val isGridEnabled: Boolean,
    private val searchQuery: String,
    private val onItemClick: (MediaEntry) -> Unit,
    private val title: String,
    private val entries: List<MediaEntry>,
    private val subtitle: String,
    private val emptyText: String,
    private val onRetry: (MediaEntry) -> Unit,
    private val compact: Boolean,
    private val expanded: Boolean,
    private val spacing: Float,
    private val showDividers: Boolean,
    private val onSearch: (MediaEntry) -> Unit,
    private val onFocus: (MediaEntry) -> Unit,
    private val onLongPress: (MediaEntry) -> Unit,
    private val selectedIds: Set<String>,
    private val isRefreshing: Boolean,
    private val queryState: MutableState<String?>,
    private val focusRequester: FocusRequester,
    private val onDismiss: () -> Unit,
    private val itemContent: @Composable (MediaEntry) -> Unit
) : (LazyGridScope) -> Unit {

    /**
     * Each call emits the whole item list again from the constructor values and the paging state
     * as they are at that moment.
     */
    override fun invoke(scope: LazyGridScope) {
        // Fixed keys keep the banner and controls stable across rebuilds, and maxLineSpan makes
        // each of them fill a full row whatever the column count.
        scope.item(key = "library_banner", span = { GridItemSpan(maxLineSpan) }) {
            LibraryBanner(
                showHeader,
                showCategories,
                showFilters,
                profileId,
                selectedCategory,
                chips,
                isGridEnabled,
                searchQuery,
                onItemClick,
                title,
                entries,
                subtitle,
                emptyText,
                onRetry,
                compact,
                expanded,
                spacing,
                showDividers,
                onSearch,
                onFocus,
                onLongPress
            )
        }
        // The controls come second, after the banner, in both the paging mode and the plain-list
        // mode, and they receive pagingItems even when it is null.
        scope.item(key = "library_controls", span = { GridItemSpan(maxLineSpan) }) {
            LibraryControls(
                profileId,
                emptyText,
                searchQuery,
                pagingItems,
                items,
                selectedIds,
                showCategories,
                compact,
                isRefreshing,
                queryState,
                focusRequester,
                onDismiss,
                onRetry,
                onItemClick
            )
        }
        // The local shadows the property, and the null check below narrows it to non-null for the
        // whole branch, including the item lambdas that capture it.
        val pagingItems = pagingItems
        if (pagingItems != null) {
            when {
                // The order of these cases matters. The spinner replaces the grid only for a
                // refresh that has nothing loaded yet. For example, a refresh in Loading with 40
                // items matches none of the first three cases and keeps showing the items.
                pagingItems.loadState.refresh is LoadState.Loading && pagingItems.itemCount == 0 -> {
                    scope.item(key = "library_paging_loading", span = { GridItemSpan(maxLineSpan) }) {
                        LibraryLoadingIndicator()
                    }
                }

                // An error replaces the grid only when no item is loaded. If items are present,
                // the error is not shown here and the items stay visible.
                pagingItems.loadState.refresh is LoadState.Error && pagingItems.itemCount == 0 -> {
                    scope.item(key = "library_paging_error", span = { GridItemSpan(maxLineSpan) }) {
                        LibraryPagingError(pagingItems)
                    }
                }

                // This case is reached only with refresh in NotLoading and zero items, which means
                // a load that finished with nothing.
                pagingItems.itemCount == 0 -> {
                    scope.item(key = "library_paging_empty", span = { GridItemSpan(maxLineSpan) }) {
                        LibraryEmptyMessage()
                    }
                }

                else -> {
                    // Keys and content types come from the paging library's helpers. Indexing
                    // pagingItems[index] also tells the paging library which position is being
                    // viewed, which drives further page loads. A null slot, one not loaded yet,
                    // draws nothing.
                    scope.items(
                        count = pagingItems.itemCount,
                        key = pagingItems.itemKey(),
                        contentType = pagingItems.itemContentType()
                    ) { index ->
                        pagingItems[index]?.let { itemContent(it) }
                    }
                    // The append spinner follows the last entry only while the next page is
                    // loading.
                    if (pagingItems.loadState.append is LoadState.Loading) {
                        scope.item(key = "library_paging_append", span = { GridItemSpan(maxLineSpan) }) {
                            LibraryAppendIndicator()
                        }
                    }
                }
            }
        } else {
            when {
                // In the plain-list mode, isLoading matters only while the list is empty. Once
                // items exist they are shown, whatever the flag says.
                isLoading && items.isEmpty() -> {
                    scope.item(key = "library_loading", span = { GridItemSpan(maxLineSpan) }) {
                        LibraryLoadingIndicator()
                    }
                }
                items.isEmpty() -> {
                    scope.item(key = "library_empty", span = { GridItemSpan(maxLineSpan) }) {
                        LibraryEmptyMessage()
                    }
                }
                else -> {
                    // Keys are entry ids, so ids must be unique within items: Compose lazy layouts
                    // throw on a duplicate key. All entries share one content type.
                    scope.items(
                        items,
                        key = { it.id },
                        contentType = { "library_entry" }
                    ) { entry ->
                        itemContent(entry)
                    }
                }
            }
        }
    }
}
