/*
 * Exposes the empty coroutine context as a static field for Java-style callers.
 */
package nb

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** kotlin.coroutines.EmptyCoroutineContext; `j` is its INSTANCE. */
object i_2 {
    @JvmField val j: CoroutineContext = EmptyCoroutineContext
}
