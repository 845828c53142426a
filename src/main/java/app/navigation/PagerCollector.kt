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
            // Snaps the list to the requested item and forces a remeasure
            val position = pager.e
            // The running animation is stopped only when the list is not already at page with
            // offset 0.
            if (position.b.g() != page || position.c.g() != 0) {
                val animator = pager.n
                animator.d()
                animator.b = null
            }
            // Position is set after the animation is cancelled, so that animation cannot move the
            // list again afterwards.
            position.a(page, 0)
            position.e = null
            pager.k?.k()
        }
    }
}
