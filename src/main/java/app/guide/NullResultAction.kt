package app.guide

import y0.ComposableFactory
import kotlin.jvm.internal.Lambda

private typealias Action0 = Function0<Any?>

/**
 * Factory that returns a fresh state holding null. It is meant as an initial value producer.
 */
class NullResultAction(arity: Int) : Lambda<Any?>(arity), Action0 {
    override fun invoke(): Any? {
        return ComposableFactory.stateOf(null)
    }

    companion object {
        @JvmField
        val instance: NullResultAction = NullResultAction(0)
    }
}
