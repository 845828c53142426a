/*
 * No-argument callback bound to one record: invoking it passes that record to onOpen, drops
 * onOpen's result and returns Unit.
 */
package eb

import app.watch.WatchRecord
import kotlin.jvm.internal.Lambda

/** A history card's click (HistoryRecordCard, kind 20): opens its record. */
class a0_2(
    @JvmField val onOpen: Function1<Any?, Any?>,
    @Suppress("UNUSED_PARAMETER") kind: Int,
    @JvmField val record: WatchRecord,
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        onOpen(record)
        return Unit
    }
}
