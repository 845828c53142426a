/*
 * Collects an upstream flow in one of four ways chosen by the integer mode, reading the same
 * innerTransform as a different type in each mode. Modes 0, 1 and every other value wrap the
 * downstream collector in a ForwardingCollector with a fixed numeric tag, while mode 2 applies
 * retryWhen.
 */
package app.settings

import app.cache2.CatalogRepository
import app.flow2.SuspendingFlowOperator
import app.scheduler.RetryDecider
import app.transform.ArgTransform
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.retryWhen

/**
 * innerTransform must match the type its mode casts to, or collection throws ClassCastException.
 */
class RetryWhenFlow(
    val upstream: Flow<Any?>,
    val innerTransform: Any?,
    val mode: Int,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (mode) {
            // Mode 0 also requires upstream itself to be a SuspendingFlowOperator.
            0 -> {
                (upstream as SuspendingFlowOperator).collect(
                    ForwardingCollector(collector, 0, innerTransform as RetryPredicate),
                )
            }
            1 -> {
                upstream.collect(
                    ForwardingCollector(collector, 4, innerTransform as CatalogRepository),
                )
            }
            2 -> {
                // Re-collects upstream after each failure while the decider allows it; attempts count from 0
                val predicate = innerTransform as RetryDecider
                // The decider receives the collector as this, so it may emit fallback values;
                // returning false rethrows the cause.
                upstream.retryWhen { cause, attempt -> predicate.shouldRetry(this, cause, attempt) }
                    .collect(collector)
            }
            else -> {
                upstream.collect(
                    ForwardingCollector(collector, 11, innerTransform as ArgTransform),
                )
            }
        }
    }
}
