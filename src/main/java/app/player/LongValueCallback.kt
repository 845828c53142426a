/*
 * Casts its single argument to Number, converts it to Long, discards that value and returns Unit.
 */
package app.player

import kotlin.jvm.internal.Lambda

class LongValueCallback(
    arity: Int
) : Lambda<Any?>(arity), (Any?) -> Any? {
    companion object {
        @JvmField
        val instance = LongValueCallback(1)
    }

    override fun invoke(value: Any?): Any? {
        (value as Number).toLong()
        return Unit
    }
}
