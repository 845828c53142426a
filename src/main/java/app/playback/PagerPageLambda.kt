/*
 * Renders the pager page at index page as a poster card for the matching item, passing the card
 * width, state and two click actions. Each action is a lambda bound to that item. It is stored by
 * the composer between invocations and rebuilt only when its callback or the item changes.
 */
package app.playback

import y0.*
import app.iptv.MediaEntry
import app.ui.FlowHelper
import kotlin.jvm.internal.Lambda

class PagerPageLambda(
    private val items: List<MediaEntry>,
    private val cardWidth: Float,
    private val state: HomeViewModel,
    private val onSelect: (MediaEntry) -> Unit,
    private val onLongPress: (MediaEntry) -> Unit
) : Lambda<Unit>(4), (c0.y_2, Int, y0.g0_2, Int) -> Unit {
    override fun invoke(scope: c0.y_2, page: Int, composer: y0.g0_2, changed: Int) {
        // page must be a valid index into items, otherwise this throws IndexOutOfBoundsException.
        val item = items[page]

        // Remembered click actions, recreated only when the callback or the item changes.
        val selectChanged = composer.f(onSelect) or composer.f(item)
        var selectAction = composer.Q()
        if (selectChanged || selectAction === y0.k_2.a) {
            selectAction = { onSelect(item) }
            composer.l0(selectAction)
        }

        val longPressChanged = composer.f(onLongPress) or composer.f(item)
        var longPressAction = composer.Q()
        if (longPressChanged || longPressAction === y0.k_2.a) {
            longPressAction = { onLongPress(item) }
            composer.l0(longPressAction)
        }

        @Suppress("UNCHECKED_CAST")
        FlowHelper.posterCard(
            item,
            cardWidth,
            state,
            selectAction as () -> Unit,
            longPressAction as () -> Unit,
            composer,
            0
        )
    }
}
