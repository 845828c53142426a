/*
 * Implements a bound property reference whose get switches on kind: kind 2 yields the receiver's
 * simple class name, and every other kind yields the value of the receiver read as l2_2.
 */
package app.dispatch

import kotlin.jvm.internal.PropertyReference0
import kotlin.reflect.KCallable
import kotlin.reflect.KProperty0
import y0.l2_2

class ReceiverPropertyRef(
    flags: Int,
    val kind: Int,
    owner: Class<*>?,
    boundReceiver: Any?,
    name: String?,
    signature: String?
) : PropertyReference0(boundReceiver, owner, name, signature, flags) {


    override fun get(): Any? {
        return when (this.kind) {
            0 -> {
                return (receiver as l2_2).value
            }
            1 -> {
                return (receiver as l2_2).value
            }
            2 -> {
                // A null receiver makes this branch throw NullPointerException.
                return receiver!!.javaClass.simpleName
            }
            3 -> {
                return (receiver as l2_2).value
            }
            4 -> {
                return (receiver as l2_2).value
            }
            else -> return (receiver as l2_2).value
        }
    }

    override fun invoke(): Any? {
        return get()
    }

    /**
     * Returns this object itself as the reflected callable, so no reflection lookup is done.
     */
    public override fun computeReflected(): KCallable<*> {
        return this@ReceiverPropertyRef
    }
}
