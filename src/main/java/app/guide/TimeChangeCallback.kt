/*
 * One-argument callback that only casts its argument to Number, so any non-number throws
 * ClassCastException. Otherwise it does nothing and returns Unit; callers share one instance.
 */
package app.guide

import kotlin.jvm.internal.Lambda

class TimeChangeCallback(arity: Int) : Lambda<Any?>(arity), Function1<Any?, Any?> {
    override fun invoke(time: Any?): Any? {
        // The value is ignored.
        (time as Number).toLong()
        return Unit
    }

    companion object {
        @JvmField
        val instance: TimeChangeCallback = TimeChangeCallback(1)
    }
}
