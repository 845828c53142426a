/*
 * Fills a lazy column for one series in a fixed order. First comes a header built from onBack and
 * isLoading, then the poster-and-info row and the action row. After those come one entry per items
 * pair and a shared bottom spacer. Each single entry wraps its content in a ComposableFactory with
 * its own fixed key. Several constructor flags feed more than one entry.
 */
package app.ui.series

import composable.ComposableFactory
import header.HeaderContent
import input.ActionTarget
import items.ItemFilter
import layout.MediaType
import lists.ListScope
import lists.ListState
import app.iptv.SeriesDetails
import runtime.MutableState
import runtime.StateHolder

class SeriesLazyColumnContent(
    val items: List<Pair<String, String>>,
    val onBack: () -> Unit,
    val isLoading: Boolean,
    val contentPadding: MediaType,
    val series: SeriesDetails,
    val showBadge: Boolean,
    val compact: Boolean,
    val highlighted: Boolean,
    val scope: ListState,
    val colors: MutableState,
    val shape: StateHolder,
    val insets: ActionTarget,
    val extras: Map<String, *>,
    val onItem: Function2<*, *, *>
) : (ListScope) -> Unit {
    override fun invoke(listScope: ListScope) {
        // Calls run in screen order, so moving one of them moves its entry in the column.
        ListScope.item(
            listScope,
            null,
            ComposableFactory(
                HeaderContent(onBack, isLoading, 1),
                true,
                -1630122605
            ),
            3
        )
        ListScope.item(
            listScope,
            null,
            ComposableFactory(
                SeriesRowItem(
                    state = contentPadding,
                    series = series,
                    showBadge = showBadge,
                    compact = isLoading,
                    highlighted = compact,
                    expanded = highlighted
                ),
                true,
                1805681546
            ),
            3
        )
        ListScope.item(
            listScope,
            null,
            ComposableFactory(
                SeriesActionItem(
                    scope = scope,
                    series = series,
                    colors = colors,
                    typography = shape,
                    enabled = showBadge,
                    showHeader = isLoading
                ),
                true,
                -350445877
            ),
            3
        )
        val size = items.size
        // Keys and content types come from the same items list through ItemFilter, differing only
        // in the Int argument, so both follow the list's index order.
        val keys = ItemFilter(items, 24, false)
        val contentTypes = ItemFilter(items, 25, false)
        val composableLambda = ComposableFactory(
            ItemContentSlot(
                items,
                series,
                showBadge,
                isLoading,
                compact,
                insets,
                extras,
                shape,
                onItem
            ),
            true,
            802480018
        )
        // The count is items.size, so an empty list adds no entries and the spacer follows the
        // action row directly.
        listScope.items(size, keys, contentTypes, composableLambda)
        // The spacer content is one shared object from SeriesSingletons rather than a new factory
        // each pass.
        ListScope.item(
            listScope,
            null,
            SeriesSingletons.bottomSpacer,
            3
        )
    }
}
