/*
 * A coroutine context with no elements: lookups find nothing, fold returns its initial value, and
 * removing any key leaves it unchanged.
 */
package coroutines

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element as CoroutineElement
import kotlin.coroutines.CoroutineContext.Key as CoroutineElementKey

internal object EmptyCoroutineContext : CoroutineContext, Serializable {
    override fun <E : CoroutineElement> get(key: CoroutineElementKey<E>): E? = null

    override fun <R> fold(initial: R, operation: (R, CoroutineElement) -> R): R = initial

    /**
     * Adding to the empty context yields the added context itself.
     */
    override fun plus(context: CoroutineContext): CoroutineContext = context

    override fun minusKey(key: CoroutineElementKey<*>): CoroutineContext = this

    override fun hashCode(): Int = 0

    override fun toString(): String = "EmptyCoroutineContext"
}
