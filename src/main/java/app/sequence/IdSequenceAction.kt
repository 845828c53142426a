/*
 * Bumps the component's sequence into a shared counter, updates the key inside the scope's
 * context, and posts a cache event in dev mode.
 */
package app.sequence

import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext

class IdSequenceAction (
    val counter: Ref.IntRef,
    private val holder: ComponentHolder<*, *, *>,
    private val key : Any?,
    private val isDev: Boolean
){
     suspend fun invoke(closeableScope:ClosableScope){
        val context = holder.context()
        val component = context.component
        // The cast throws unless the component's sequence is an AtomicInteger.
        counter.element = (component.sequence as AtomicInteger).incrementAndGet()
        // a closed scope must not run any more work
        if (closeableScope.closed.get()) {
            throw IllegalStateException("This scope has already been closed.")
        }
        withContext(closeableScope.context) { closeableScope.update(key) }
        if (isDev) {
            // A null key is reported with hash 0.
            holder.events.post(CacheEvent(key?.hashCode() ?: 0, counter.element, key))
        }
    }
}
