package app.dispatch

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import coroutines.CombinedContext
import coroutines.EmptyCoroutineContext

/**
 * The fold steps of the context chain in [CombinedContext]: kind 12 joins the elements' names for
 * toString ("a, b"), kind 13 adds one element to a context as CoroutineContext.plus does, an element
 * of the same key replaced and the interceptor kept last so that it is found first.
 */
class ContextOperation<R>(private val kind: Int) : (R, CoroutineContext.Element) -> R {
    /**
     * Kind 12 expects a String accumulator, and every other kind treats the accumulator as a
     * context.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(acc: R, element: CoroutineContext.Element): R =
        when (kind) {
            // For example, folding A and then B from "" gives "A" and then "A, B".
            12 -> (acc as String).let { if (it.isEmpty()) element.toString() else "$it, $element" } as R
            else -> add(acc as CoroutineContext, element) as R
        }

    /**
     * Both the coroutines library's empty context and Kotlin's own empty context count as empty.
     */
    private fun isEmpty(context: CoroutineContext) =
        context === EmptyCoroutineContext || context === kotlin.coroutines.EmptyCoroutineContext

    private fun add(acc: CoroutineContext, element: CoroutineContext.Element): CoroutineContext {
        // Any element already under the same key is removed first, so adding replaces it. If
        // nothing else is left, the new element stands alone.
        val removed = acc.minusKey(element.key)
        if (isEmpty(removed)) return element
        // Without an interceptor, the element is simply combined with what remains.
        val interceptor = removed[ContinuationInterceptor] ?: return CombinedContext(element, removed)
        val left = removed.minusKey(ContinuationInterceptor)
        // For example, adding a name to a job plus a dispatcher gives CombinedContext(dispatcher,
        // CombinedContext(name, job)). With only the dispatcher present it gives
        // CombinedContext(dispatcher, name).
        return if (isEmpty(left)) CombinedContext(interceptor, element)
        else CombinedContext(interceptor, CombinedContext(element, left))
    }
}
