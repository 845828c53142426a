/*
 * Calls FavoriteListContent.HistoryContent with the stored list and onFilterSelected, casting the
 * first invoke argument to y0.g0_2. Both branches of the when on onSort make the identical call
 * with flags from y0.q_2.M(1). The changed constructor argument is not kept.
 */
package library.ui

import app.library.FavoriteListContent
import kotlin.jvm.internal.Lambda
import app.watch.WatchRecord

class SectionLambda(
    @JvmField val list: List<WatchRecord>,
    @JvmField val onFilterSelected: Function1<Any?, Any?>,
    changed: Int,
    @JvmField val onSort: Int
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    override fun invoke(composer: Any?, changed: Any?): Any? {
        val variant = onSort
        val currentComposer = composer as y0.g0_2
        return when (variant) {
            0 -> {
                val flags = y0.q_2.M(1)
                FavoriteListContent.HistoryContent(list, onFilterSelected, currentComposer, flags)
                Unit
            }
            else -> {
                val flags = y0.q_2.M(1)
                FavoriteListContent.HistoryContent(list, onFilterSelected, currentComposer, flags)
                Unit
            }
        }
    }
}
