/*
 * Chains two callbacks on one argument: before() runs first, then after() receives the same value.
 * The value is cast to ProgramSearchHit in case 0 and to MediaEntry otherwise, and a value of the
 * wrong type throws ClassCastException before either callback runs.
 */
package app.search

import app.iptv.MediaEntry
import app.iptv.ProgramSearchHit
import kotlin.jvm.internal.Lambda

class SequentialCallback(
    @JvmField val before: Function0<Unit>,
    @JvmField val after: Function1<Any?, Unit>,
    @JvmField val caseId: Int,
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override operator fun invoke(p1: Any?): Any? {
        when (caseId) {
            0 -> {
                val value = p1 as ProgramSearchHit
                before()
                after(value)
            }
            else -> {
                val entry = p1 as MediaEntry
                before()
                after(entry)
            }
        }
        return Unit
    }
}
