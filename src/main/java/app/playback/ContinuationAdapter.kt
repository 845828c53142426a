/*
 * Sends each flow value into the producer channel: mode 0 casts it to SourceEvent, any other mode
 * replaces null with the coroutines-internal NULL surrogate, which the file-level suppression
 * makes reachable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.playback

import app.flow2.SourceEvent
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.NULL

class ContinuationAdapter(
    private val scope: ProducerScope<Any?>,
    private val mode: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> scope.send(value as SourceEvent)
            // Nulls travel through the channel as the flow NULL surrogate
            else -> scope.send(value ?: NULL)
        }
    }
}
