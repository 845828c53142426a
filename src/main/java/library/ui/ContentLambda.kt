/*
 * Adapts FavoriteListContent.HistoryRecordCard to a two-argument function: the first argument is
 * cast to y0.g0_2, and the stored record, callback and three booleans pass through unchanged.
 */
package library.ui

import app.library.FavoriteListContent
import kotlin.jvm.internal.Lambda
import app.watch.WatchRecord

class ContentLambda(
    @JvmField val state: WatchRecord,
    @JvmField val onRefresh: Function1<Any?, Any?>,
    @JvmField val onShare: Boolean,
    @JvmField val onDelete: Boolean,
    @JvmField val onOpen: Boolean,
    @JvmField val minScores: Int,
    @JvmField val defaultFlags: Int
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    override fun invoke(composer: Any?, changed: Any?): Any? {
        val currentComposer = composer as y0.g0_2
        // minScores gets its lowest bit set before y0.q_2.M, while defaultFlags is forwarded as
        // is; the second invoke argument is unused.
        val flags = y0.q_2.M(minScores or 1)
        FavoriteListContent.HistoryRecordCard(
            state, onRefresh, onShare, onDelete, onOpen,
            currentComposer, flags, defaultFlags
        )
        return Unit
    }
}
