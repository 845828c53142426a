/*
 * Implements several flow operators in one Flow class. Its collect dispatches on stateIndex and
 * casts transform to the function type that mode expects. Each collect call wraps its downstream
 * collector afresh, so no collector state is shared between collections. Two constructors fix the
 * mode at 2 or 3; the other takes any index from the caller.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow2

import app.flow.FlowBranch
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catchImpl
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.flow.internal.SafeCollector

// stateIndex selects which operator this instance implements; transform holds that operator's action
@Suppress("TooManyFunctions", "NestedBlockDepth", "ComplexMethod", "UNCHECKED_CAST")
class SuspendingFlowOperator : Flow<Any?> {
    val stateIndex: Int
    val upstream: Flow<Any?>
    val transform: Function<*>

    /**
     * The index decides how collect casts transform: 4 expects a suspend (Any?) -> Boolean, while
     * 0, 1, 5 and values above 5 expect suspend (Any?) -> Unit.
     */
    constructor(upstream: Flow<Any?>, transform: suspend (Any?) -> Unit, stateIndex: Int) {
        this.stateIndex = stateIndex
        this.upstream = upstream
        this.transform = transform
    }

    // Runs the action with the error thrown by the upstream flow
    constructor(upstream: Flow<Any?>, transform: suspend FlowCollector<Any?>.(Throwable) -> Unit) {
        stateIndex = 3
        this.upstream = upstream
        this.transform = transform
    }

    // Runs the action before the upstream flow is collected
    constructor(transform: suspend FlowCollector<Any?>.() -> Unit, upstream: Flow<Any?>) {
        stateIndex = 2
        this.transform = transform
        this.upstream = upstream
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (stateIndex) {
            0 -> {
                val forward = ForwardingCollector(downstream = collector, converter = transform as suspend (Any?) -> Unit, 0)
                upstream.collect(forward)
            }

            1 -> {
                val forward = ForwardingCollector(downstream = collector, converter = transform as suspend (Any?) -> Unit, 1)
                upstream.collect(forward)
            }

            2 -> {
                // Emissions from the action pass through a SafeCollector bound to the current
                // context. finally releases it even if the action throws, and upstream is
                // collected only after the action returns.
                val safeCollector = SafeCollector(collector, coroutineContext)
                try {
                    (transform as suspend FlowCollector<Any?>.() -> Unit).invoke(safeCollector)
                } finally {
                    safeCollector.releaseIntercepted()
                }
                upstream.collect(collector)
            }

            3 -> {
                // catchImpl collects upstream into collector and returns the exception upstream
                // ended with, or null on normal completion, in which case the action is skipped.
                val err = upstream.catchImpl(collector)
                err?.let { exception ->
                    (transform as suspend FlowCollector<Any?>.(Throwable) -> Unit).invoke(collector, exception)
                }
            }

            4 -> {
                // A new flag for each collection, shared with FlowBranch for its whole run.
                val state = kotlin.jvm.internal.Ref.BooleanRef()
                val branch = FlowBranch(state, collector, transform as suspend (Any?) -> Boolean)
                upstream.collect(branch)
            }

            5 -> {
                val temp = ForwardingCollector(transform as suspend (Any?) -> Unit, collector)
                @Suppress("TooGenericExceptionCaught", "SwallowedException")
                try {
                    upstream.collect(temp)
                } catch (e: AbortFlowException) {
                    // Only an abort raised by this call's own collector ends the flow quietly;
                    // aborts owned by other collectors propagate.
                    if (e.owner !== temp) throw e
                    // If the coroutine was cancelled meanwhile, this throws instead of returning
                    // as if collection had finished.
                    coroutineContext.ensureActive()
                }
            }

            else -> {
                // Any other index uses ForwardingCollector mode 3.
                val forward = ForwardingCollector(downstream = collector, converter = transform as suspend (Any?) -> Unit, 3)
                upstream.collect(forward)
            }
        }
    }
}
