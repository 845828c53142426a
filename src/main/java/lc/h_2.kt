/*
 * Gives Java a static trySend on a Channel, which returns a ChannelResult instead of suspending.
 */
package lc

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelResult

/** kotlinx.coroutines.channels.Channel; `j(element)` is trySend. */
typealias h_2 = Channel<Any?>

fun Channel<Any?>.j(element: Any?): ChannelResult<Unit> = trySend(element)
