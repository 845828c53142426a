/*
 * Builds the suspend block that a scrolling scope runs to bring an item into view. It records the
 * coerced target as the requested index and may jump close to a distant target. It then turns the
 * remaining item difference into pixels, using the current page index, that page's fractional
 * offset and the item size with spacing. That distance is clamped so the end position stays
 * between the minimum and maximum scroll offsets. The caller's offset is added, and the value is
 * animated from 0 with a ScrollDelta passed to the animation block.
 */
package app.work

import animation.ScrollingScope
import animationcore.AnimationConfig
import animationcore.animate
import common.IndexedBlock
import helpers.Helpers
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.roundToInt
import workapi.SharedHelper

/**
 * Scroll block that animates to [index]. When the target lies far outside the visible items,
 * it first jumps to a nearby item and then animates the remaining distance.
 */
fun scrollToItemBlock(
    state: ProfileState,
    index: Int,
    offset: Float,
    animationSpec: AnimationConfig
): suspend ScrollingScope.() -> Unit = {
    val delta = ScrollDelta(this, state)
    val threshold = SourceFlow.threshold
    val jItem = state.coerceIndex(index)
    state.requestedIndexState.setIntValue(jItem)
    val forward = index > state.currentIndex
    val seenLast = state.layoutInfo().visibleItems.last().index - state.currentIndex + 1
    val pageCount = state.scrollPosition
    if (forward && index > state.layoutInfo().visibleItems.last().index ||
        !forward && index < state.currentIndex
    ) {
        // A jump happens only when the target is outside the visible range and at least 3 items
        // away. Example: current 10 and last visible 14 give seenLast 5. A forward target of 30
        // jumps to 25 and then animates the last 5 items. A backward target of 2 jumps to 7. If
        // the candidate would land on the wrong side of the current item, the current item is used
        // instead.
        if (abs(index - state.currentIndex) >= 3) {
            val scope1 = if (forward) {
                (index - seenLast).takeIf { it >= state.currentIndex } ?: state.currentIndex
            } else {
                (index + seenLast).takeIf { it <= state.currentIndex } ?: state.currentIndex
            }
            val divisor = state.itemSizeWithSpacing()
            // The zero check keeps a zero item size from producing NaN. With a nonzero size the
            // result is 0, so the jump lands with no extra offset.
            val estimatedPreCount =
                if (divisor != 0f) 0 / divisor else 0f
            state.jumpTo(estimatedPreCount, scope1, true)
        }
    }
    val pageDelta = index - pageCount.indexState.getIntValue()
    val itemOffset = (state.itemSizeWithSpacing() * pageDelta -
        pageCount.offsetState.getFloatValue() * state.itemSizeWithSpacing() + 0).roundToInt()
    val offsetBound = (Helpers.clamp(
        SharedHelper.currentScrollOffset(state) + itemOffset,
        state.minScrollOffset,
        state.maxScrollOffset
    ) - SharedHelper.currentScrollOffset(state)).toInt().toFloat()
    val changedOffset = offset + offsetBound
    val previousValue = Ref.FloatRef()
    animate(
        0f,
        changedOffset,
        animationSpec = animationSpec,
        block = IndexedBlock(previousValue, 4, delta)
    )
}
