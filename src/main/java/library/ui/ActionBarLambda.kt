/*
 * Wraps one call to FavoriteListContent.HistoryFilterChip as a two-argument function: invoke casts
 * its first argument to y0.g0_2 and forwards the stored fields unchanged.
 */
package library.ui

import app.library.FavoriteListContent
import kotlin.jvm.internal.Lambda

class ActionBarLambda(
    @JvmField val onTitle: String,
    @JvmField val onCallback: Int,
    @JvmField val state: Boolean,
    @JvmField val filters: o1.q_2,
    @JvmField val sort: Function0<Any?>,
    @JvmField val order: Int
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    override fun invoke(composer: Any?, changed: Any?): Any? {
        val currentComposer = composer as y0.g0_2
        // The lowest bit of order is forced on before it goes to y0.q_2.M; the second invoke
        // argument is ignored.
        val flags = y0.q_2.M(order or 1)
        FavoriteListContent.HistoryFilterChip(
            onTitle, onCallback, state,
            filters,
            sort,
            currentComposer, flags
        )
        return Unit
    }
}
