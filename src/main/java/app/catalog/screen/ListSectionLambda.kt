/*
 * Stores the arguments of one LiveTvBanner call and replays them when invoked with a composer and
 * a Number change mask. Before passing flags through changedFlags, it sets the low bit.
 */
package app.catalog.screen

import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.Composer as UiComposer
import runtime.changedFlags

class ListSectionLambda(
    @JvmField val items: List<*>,
    @JvmField val secondaryItems: List<*>,
    @JvmField val label: String,
    @JvmField val weight: Float,
    @JvmField val content: (Any?) -> Unit,
    @JvmField val trailing: (Any?) -> Unit,
    @JvmField val flags: Int,
    @JvmField val index: Int
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Both branches make the same LiveTvBanner call with the same stored fields, so every
        // index value, 0 or any other, produces identical output.
        when (index) {
            0 -> {
                val composer = p1 as UiComposer
                (p2 as Number).toInt()
                LiveTvBanner(
                    items,
                    secondaryItems,
                    label,
                    weight,
                    content,
                    trailing,
                    composer,
                    changedFlags(flags or 1)
                )
            }

            else -> {
                val composer = p1 as UiComposer
                (p2 as Number).toInt()
                LiveTvBanner(
                    items,
                    secondaryItems,
                    label,
                    weight,
                    content,
                    trailing,
                    composer,
                    changedFlags(flags or 1)
                )
            }
        }
        return Unit
    }
}
