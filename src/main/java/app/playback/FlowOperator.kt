/*
 * Implements a Flow whose collect treats host as an upstream flow, a SuspendingFlowOperator, a
 * StateFlow, an array, a single value, a builder block, a PagingFlowSource or an array of flows,
 * depending on type, so a host that doesn't match its type throws ClassCastException.
 */
package app.playback

import app.common.FlowArrayFactory
import app.compose.LoadAction
import app.flow2.CombineTransform
import app.flow2.PagingFlowSource
import app.flow2.SuspendingFlowOperator
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow

/**
 * Flow whose collection strategy is picked by [type]; [host] holds the upstream source or value.
 */
class FlowOperator(
    val type: Int,
    val host: Any,
) : Flow<Any?> {

    /**
     * Type 5 makes collect run this block as a flow builder.
     */
    constructor(block: suspend FlowCollector<Any?>.() -> Unit) : this(
        type = 5,
        host = block
    )
    override suspend fun collect(collector: FlowCollector<Any?>) {
        @Suppress("UNCHECKED_CAST")
        when (type) {
            0 -> {
                (host as Flow<*>).collect(SuspendLambdaSwitch(collector, 0))
            }
            1 -> {
                (host as SuspendingFlowOperator).collect(SuspendLambdaSwitch(collector, 6))
            }
            // Tag 8 passes on only the non-null second component of each Pair, so this state must
            // hold pairs.
            2 -> {
                (host as StateFlow<*>).collect(SuspendLambdaSwitch(collector, 8))
            }
            3 -> {
                // Emits the elements in index order, and an empty array completes without
                // emitting.
                for (item in host as Array<out Any>) {
                    collector.emit(item)
                }
            }
            4 -> {
                collector.emit(host)
            }
            5 -> {
                // Runs the builder block against a safe collector
                flow(host as (suspend FlowCollector<Any?>.() -> Unit)).collect(collector)
            }
            6 -> {
                // coroutineScope returns only after the LoadAction block and all its child
                // coroutines finish.
                coroutineScope(LoadAction(host as PagingFlowSource, collector, null, 21))
            }
            else -> {
                val flows = host as Array<Flow<*>>
                FlowUtils.combineFlows(
                    collector,
                    FlowArrayFactory(0, flows),
                    CombineTransform(3, null, 1),
                    flows
                )
            }
        }
    }
}
