/*
 * Lets Java read a scope's coroutine context through a static extension function.
 */
package jc

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/** kotlinx.coroutines.CoroutineScope; `k()` is its coroutineContext. */
typealias w_2 = CoroutineScope

fun CoroutineScope.k(): CoroutineContext = coroutineContext
