/*
 * A shared zero-argument function that returns y0.q_2.B applied to the literal "ALL".
 */
package library.ui

import kotlin.jvm.internal.Lambda

class AllLabelProvider(arity: Int) : Lambda<Any?>(arity), Function0<Any?> {

    override fun invoke(): Any? = y0.q_2.B("ALL")

    companion object {
        @JvmField
        val INSTANCE: AllLabelProvider = AllLabelProvider(0)
    }
}
