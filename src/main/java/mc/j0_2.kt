/*
 * Combines the first four flows of an array through a four-argument suspend transform.
 */
package mc

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/** The flow that combine(flow, flow2, flow3, flow4, transform) returns, built from its four flows and transform. */
@Suppress("UNCHECKED_CAST")
fun j0_2(flows: Array<out Flow<*>>, transform: Function<*>): Flow<Any?> {
    // The array must hold at least four flows; any further entries are ignored.
    val block = transform as suspend (Any?, Any?, Any?, Any?) -> Any?
    return combine(flows[0], flows[1], flows[2], flows[3]) { a, b, c, d -> block(a, b, c, d) }
}
