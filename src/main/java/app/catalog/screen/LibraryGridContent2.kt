/*
 * Lays out an adaptive library grid inside a BoxWithConstraints. The available width and height
 * set the breakpoints, padding, spacing and minimum card width. Grid content is built by
 * `LibraryGridContent`, which is remembered against every input it reads and also receives a
 * remembered `CatalogItemRow` lambda for its header rows. A small progress indicator is drawn over
 * the grid's top edge during a refresh that has no playback source.
 */
package app.catalog.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import catalog.ItemCountSource

/**
 * Holds every input the grid needs as a constructor property, so `invoke` can be called within a
 * BoxWithConstraintsScope without extra parameters.
 */
class LibraryGridContent2(
    val compact: Boolean,
    val isLoading: MutableState<Boolean>,
    val isWide: Boolean,
    val onSelect: (String) -> Unit,
    val libraryTitle: String,
    val onItemClick: (String) -> Unit,
    val onFavorite: (String) -> Unit,
    val onRemove: (String) -> Unit,
    val sectionKey: String,
    val navigator: t1.u_2,
    val filters: Map<*, *>,
    val expandedIds: Set<*>,
    val sortMode: LazyGridState,
    val isFavoritesOnly: Boolean,
    val query: String,
    val selectedId: String,
    val items: List<*>,
    val showHeader: Boolean,
    val headerText: String,
    val onHeaderClick: (String) -> Unit,
    val subtitle: String,
    val sections: List<*>,
    val emptyMessage: String,
    val onRetry: (String) -> Unit,
    val hasError: Boolean,
    val onBack: (String) -> Unit,
    val playbackState: ItemCountSource?,
    val pendingKeys: List<*>,
    val selectedKeys: Set<*>,
    val backStack: t1.u_2,
    val onConfirm: () -> Unit,
    val isRefreshing: Boolean,
) {
    @Composable
    operator fun BoxWithConstraintsScope.invoke() {
        // Width breakpoints: below 390dp is very narrow (which also counts as narrow), below 600dp
        // is narrow, and 1400dp or more is very wide.
        val isNarrow = maxWidth < 600.dp
        val isVeryNarrow = maxWidth < 390.dp
        val isVeryWide = maxWidth >= 1400.dp
        // This value is used only as the grid's start and end content padding. A 380dp-wide box
        // gets 8dp on each side; an 800dp box gets 20dp.
        val columns: Float = if (isVeryNarrow) {
            8f
        } else if (isNarrow) {
            12f
        } else if (isVeryWide) {
            28f
        } else {
            20f
        }
        val maxH = maxHeight
        // Outside compact mode this is always true. In compact mode it requires at least 430dp of
        // height.
        val hasTallLayout = !compact || maxH >= 430.dp
        // `gap` is passed to LibraryGridContent. Traced through: non-compact gives 130 below 430dp
        // height, 170 from 430dp to 560dp, and 190/210/250 (narrow/normal/very wide) at 560dp or
        // more. Compact with 430dp height or more gives 250 if narrow, otherwise 340 or 300.
        // Compact with less height gives 190.
        val gap: Float = if (!compact || hasTallLayout) {
            if (!compact || !isNarrow) {
                if (compact && isVeryWide) 340f
                else if (compact) 300f
                else if (maxH < 430.dp) 130f
                else if (maxH >= 560.dp) {
                    if (isNarrow) 190f else if (isVeryWide) 250f else 210f
                } else 170f
            } else 250f
        } else 190f
        // True only for a short but wide box, such as a landscape phone, and not for small
        // portrait screens.
        val isSmallHeight = maxHeight < 360.dp && maxWidth >= 500.dp
        val loading = isLoading.value
        // Minimum cell width of the adaptive grid.
        val cardSize: Float = if (compact && loading && isSmallHeight) {
            240f
        } else if (compact && loading) {
            // Compact loading mode uses much wider cells. For example, a 700dp-wide box that is
            // neither wide nor very wide gets 390dp cells, so fewer columns fit.
            if (isVeryNarrow) 270f else if (isNarrow) 320f else if (!isWide) {
                if (isVeryWide) 500f else 390f
            } else 460f
        } else if (isVeryNarrow) {
            126f
        } else if (isNarrow) {
            145f
        } else if (isWide) {
            210f
        } else {
            if (isVeryWide) 220f else 180f
        }
        // The header-row lambda is built before the grid content and passed into it, so both share
        // the same width flags.
        val headerRowContent = rememberComposableLambda(
            -1748064435, true,
            CatalogItemRow(
                compact, isLoading, onSelect, libraryTitle, onItemClick, onFavorite, onRemove,
                sectionKey, navigator, isNarrow, isSmallHeight, filters, expandedIds
            )
        )
        Box(modifier = Modifier.fillMaxSize()) {
            val headerPadding = if (isNarrow) 10.dp else 14.dp
            val itemPadding = if (isNarrow) 10.dp else 14.dp
            // The content lambda is rebuilt only when one of these keys changes. Any input that
            // LibraryGridContent reads but that is missing from this list would leave the grid
            // showing stale content.
            val key = remember(
                isSmallHeight, compact, isFavoritesOnly, query, selectedId, items, showHeader,
                headerText, onHeaderClick, subtitle, sections, emptyMessage, libraryTitle, onRetry,
                isNarrow, isVeryWide, gap, hasError, onFavorite, onRemove, onBack, playbackState,
                pendingKeys, selectedKeys, isVeryNarrow, isLoading, backStack, onConfirm, isRefreshing
            ) {
                LibraryGridContent(
                    playbackState, isRefreshing, pendingKeys, isSmallHeight, compact, isFavoritesOnly,
                    query, selectedId, items, showHeader, headerText, onHeaderClick, subtitle, sections,
                    emptyMessage, libraryTitle, onRetry, isNarrow, isVeryWide, gap, hasError, onFavorite,
                    onRemove, onBack, selectedKeys, isVeryNarrow, isLoading, backStack, onConfirm,
                    headerRowContent
                )
            }
            LazyVerticalGrid(
                columns = GridCells.Adaptive(cardSize.dp),
                modifier = Modifier.fillMaxSize().testTag("library_grid"),
                state = sortMode,
                contentPadding = PaddingValues(start = columns.dp, top = 4.dp, end = columns.dp, bottom = 28.dp),
                verticalArrangement = Arrangement.spacedBy(itemPadding),
                horizontalArrangement = Arrangement.spacedBy(headerPadding),
                content = key
            )
            // The indicator appears only when there is no playback source, a refresh is running
            // and keys are still pending. An empty pending list hides it.
            if (playbackState == null && isRefreshing && pendingKeys.isNotEmpty()) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(10.dp)
                        .size(24.dp)
                        .testTag("library_loading")
                )
            }
        }
    }
}
