package app.navigation

import androidx.compose.foundation.lazy.LazyListState

class PagerCollector private constructor(
    val kind: Int,
    val pager: LazyListState,
    val page: Int,
) : suspend (Any?) -> Unit {
    /**
     * Kind 1 snaps the list to a given page; kind 0, the single-argument constructor, only scrolls
     * back to the first item.
     */
    constructor(pager: LazyListState, page: Int) : this(1, pager, page)

    constructor(pager: LazyListState) : this(0, pager, 0)

    override suspend fun invoke(receiver: Any?) {
        if (kind == 0) {
            pager.scrollToItem(0)
        } else {
            // Snaps the list to the requested item and forces a remeasure (LazyListState.scrollToItem's own step).
            pager.scrollToItem(page)
        }
    }
}
