/*
 * Fills a LazyListScope with one of three lists, selected by kind: live groups read from a state
 * holder, the seasons of a SeriesDetails, or the navigation destinations other than settings. Each
 * branch passes to items the list size, two per-item lambdas built over that same list, and a row
 * content wrapper. Row count and per-row lookups therefore always refer to one list instance.
 */
package app.catalog.screen

import androidx.compose.runtime.State as StateHolder
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState as IntState
import androidx.compose.ui.focus.FocusRequester as FocusHandle
import i1.h_2 as Function4Holder
import z.q as items
import app.iptv.SeriesDetails
import app.navigation.AppDestination
import app.navigation.NavItemRow
import app.navigation.NavigationItems
import app.playback.ItemAccessor
import app.playback.ItemLabelMapper

/**
 * The fields are shared slots reused with different types per kind, so each branch casts label,
 * source and onClick back.
 */
class ListBuilder private constructor(
    val kind: Int,
    val label: Any?,
    val wide: Boolean,
    val source: Any?,
    val compact: Boolean,
    val onClick: Any?
) : Function1<Any?, Any?> {

    constructor(
        label: String?,
        wide: Boolean,
        focus: FocusHandle,
        compact: Boolean,
        onClick: Function1<Any?, Any?>
    ) : this(2, label, wide, focus, compact, onClick)

    /**
     * Kind 1 stores details in label, seasonState in source and selectedSeason in onClick.
     */
    constructor(
        details: SeriesDetails,
        selectedSeason: IntState,
        seasonState: StateHolder<*>,
        wide: Boolean,
        compact: Boolean
    ) : this(1, details, wide, seasonState, compact, selectedSeason)

    constructor(
        state: StateHolder<*>,
        label: String?,
        wide: Boolean,
        compact: Boolean,
        onClick: Function1<Any?, Any?>
    ) : this(0, label, wide, state, compact, onClick)

    override fun invoke(obj: Any?): Any? {
        val scope = obj as LazyListScope
        when (kind) {
            0 -> {
                // The state is read on every invoke, so each call builds rows from the list
                // current at that moment. Its value must be a List.
                val list = (source as StateHolder<*>).value as List<*>
                val name = label as String?
                val onSelect = onClick as Function1<Any?, Any?>
                scope.items(
                    list.size,
                    ItemLabelMapper(list, 9, false),
                    ItemLabelMapper(list, 10, false),
                    Function4Holder(
                        ItemContent(list, name, wide, compact, onSelect),
                        true,
                        802480018
                    )
                )
            }

            1 -> {
                val list2 = (label as SeriesDetails).seasons
                val selectedSeason = onClick as IntState
                val seasonState = source as StateHolder<*>
                scope.items(
                    list2.size,
                    ItemLabelMapper(list2, 22, false),
                    ItemLabelMapper(list2, 23, false),
                    Function4Holder(
                        ItemContent(list2, selectedSeason, seasonState, wide, compact),
                        true,
                        802480018
                    )
                )
            }

            else -> {
                // Filtering copies the destinations into a new list, leaving out any whose route
                // is settings. Every element must be an AppDestination, or the cast in the
                // predicate throws.
                val items = NavigationItems.items.filterTo(ArrayList()) { (it as AppDestination).route != "settings" }
                val name = label as String?
                val focus = source as FocusHandle
                val onSelect = onClick as Function1<Any?, Any?>
                // Both accessors and NavItemRow receive the filtered list rather than
                // NavigationItems.items, so their indexes stay aligned.
                scope.items(
                    items.size,
                    ItemAccessor(items, 2),
                    ItemAccessor(items, 3),
                    Function4Holder(
                        NavItemRow(items, name, wide, focus, compact, onSelect),
                        true,
                        802480018
                    )
                )
            }
        }
        return Unit
    }
}
