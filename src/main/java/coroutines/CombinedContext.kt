/*
 * Represents a coroutine context as a chain of links, each pairing one element with a left
 * context; lookups and removal walk the chain inward from the outer link.
 */
package coroutines

import app.dispatch.ContextOperation
import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element as CoroutineElement
import kotlin.coroutines.CoroutineContext.Key as CoroutineElementKey

internal class CombinedContext(
    val element: CoroutineElement,
    val left: CoroutineContext,
) : CoroutineContext, Serializable {
    /**
     * Returns the first match from the outer link inward; in CombinedContext(C, CombinedContext(B,
     * A)), A's key checks C, B, then A.
     */
    override fun <E : CoroutineElement> get(key: CoroutineElementKey<E>): E? {
        var cur = this
        while (true) {
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) cur = next else return next[key]
        }
    }

    /**
     * Recursing into left first makes operation see A, B, then C.
     */
    override fun <R> fold(initial: R, operation: (R, CoroutineElement) -> R): R =
        operation(left.fold(initial, operation), element)

    /**
     * Returns this when no element matches, the lone element when only it remains, else a rebuilt
     * link.
     */
    override fun minusKey(key: CoroutineElementKey<*>): CoroutineContext {
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            newLeft === left -> this
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(element, newLeft)
        }
    }

    override fun plus(context: CoroutineContext): CoroutineContext =
        if (context === EmptyCoroutineContext) this else context.fold(this, ContextOperation(13))

    // Number of elements in the chain: every link holds one element, the last left holds one more.
    private fun countAll(): Int =
        when (val next = left) {
            is CombinedContext -> next.countAll() + 1
            else -> 2
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // With equal counts, finding each of this's elements in other proves equality.
        if (other !is CombinedContext || other.countAll() != countAll()) return false
        var cur = this
        while (true) {
            if (other.get(cur.element.key) != cur.element) return false
            val next = cur.left
            if (next is CombinedContext) cur = next else return other[(next as CoroutineElement).key] == next
        }
    }

    /**
     * The sum ignores order, as equals does.
     */
    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun toString(): String = "[" + fold("", ContextOperation(12)) + ']'
}
