/*
 * Builds the contents of a horizontal lazy row in one of three ways: a row of channel items capped
 * at 24, a row of group items, or a bar of filter dropdowns with an optional reset chip. The first
 * constructor takes kind from its caller and stores the view model and two callbacks in the fields
 * named for filters. The second constructor fixes kind 2 and stores four MutableStates. invoke
 * receives the row scope and casts the fields back according to kind.
 */
package app.playback

import chips.ResetChip
import common.CollectionUtils
import filters.FilterDropdown
import filters.ListDropdown
import kotlin.jvm.internal.Lambda
import lazylist.LazyRowScope
import runtime.MutableState
import runtime.compose.ItemContentSlot

class FilterBarContent private constructor(
    val kind: Int,
    val items: List<Any?>,
    val showHeader: Boolean,
    val query: Any?,
    val languageFilter: Any?,
    val yearFilter: Any?,
    val qualityFilter: Any?,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    constructor(
        items: List<Any?>,
        query: Any?,
        viewModel: HomeViewModel?,
        showHeader: Boolean,
        onSelect: Function1<Any?, Any?>?,
        onOpen: Function1<Any?, Any?>?,
        kind: Int,
    ) : this(kind, items, showHeader, query, viewModel, onSelect, onOpen)

    constructor(
        showHeader: Boolean,
        query: MutableState<*>?,
        languageFilter: MutableState<*>?,
        items: List<Any?>,
        yearFilter: MutableState<*>?,
        qualityFilter: MutableState<*>?,
    ) : this(2, items, showHeader, query, languageFilter, yearFilter, qualityFilter)

    override fun invoke(o: Any?): Any? {
        when (this.kind) {
            0 -> {
                val lazyRow = o as LazyRowScope
                // the row shows at most 24 entries
                val list = CollectionUtils.take(this.items, 24)
                // query is cast to a String and passed to IndexedKey, whose result feeds the key
                // mapper.
                val keyPrefix = IndexedKey(this.query as String?, 1)
                val viewModel = this.languageFilter as HomeViewModel?
                val onSelect = this.yearFilter as Function1<Any?, Any?>?
                val onOpen = this.qualityFilter as Function1<Any?, Any?>?
                val size = list.size
                // Count, keys and content types all come from the truncated list, so with 30 items
                // only 24 indices are registered and every index a mapper sees lies within list.
                val keyOf = ItemKeyMapper(keyPrefix, 0, list)
                val contentType = ItemLabelMapper(list, 0, false)
                val itemContent = ChannelRowItem(list, viewModel, showHeader, onSelect, onOpen)
                lazyRow.items(size, keyOf, contentType, ItemContentSlot(itemContent, true, 802480018))
                return Unit
            }
            1 -> {
                val lazyRow2 = o as LazyRowScope
                // In this kind query holds a map that is handed to each group item, and the whole
                // list is used without a cap.
                val map = this.query as Map<*, *>?
                val viewModel = this.languageFilter as HomeViewModel?
                val onSelect = this.yearFilter as Function1<Any?, Any?>?
                val onOpen = this.qualityFilter as Function1<Any?, Any?>?
                val list = this.items
                val size = list.size
                val keyOf = ItemLabelMapper(list, 1, false)
                val contentType = ItemLabelMapper(list, 2, false)
                val itemContent = GroupRowItem(viewModel, list, map, onSelect, onOpen, showHeader)
                lazyRow2.items(size, keyOf, contentType, ItemContentSlot(itemContent, true, 802480018))
                return Unit
            }
            else -> {
                val lazyRow3 = o as LazyRowScope
                val qualityState = this.qualityFilter as MutableState<*>?
                val yearState = this.yearFilter as MutableState<*>?
                val languageState = this.languageFilter as MutableState<*>?
                val queryState = this.query as MutableState<*>?
                if (showHeader) {
                    LazyRowScope.item(lazyRow3, null, ItemContentSlot(FilterDropdown(queryState, 0), true, 463425518), 3)
                }
                LazyRowScope.item(lazyRow3, null, ItemContentSlot(FilterDropdown(languageState, 1), true, -1222009559), 3)
                // The year dropdown takes its choices from items.
                LazyRowScope.item(lazyRow3, null, ItemContentSlot(ListDropdown(this.items, 0, yearState), true, 752575634), 3)
                LazyRowScope.item(lazyRow3, null, ItemContentSlot(FilterDropdown(qualityState, 2), true, -513300751), 3)
                // the reset chip only appears once any filter differs from its default
                if (languageState!!.value as String? != "Toutes langues" || yearState!!.value as String? != "Toutes années" || qualityState!!.value as String? != "Toutes qualités" || queryState!!.value as String? != "Tous") {
                    LazyRowScope.item(lazyRow3, null, ItemContentSlot(ResetChip(languageState, yearState, qualityState, queryState, 1), true, 1253014039), 3)
                }
                return Unit
            }
        }
    }
}
