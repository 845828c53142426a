/*
 * Keeps Dispatchers.Default, the shared pool for CPU-bound coroutine work, in a static field.
 */
package jc

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** kotlinx.coroutines.Dispatchers; `a` is Dispatchers.Default. */
object k0_2 {
    @JvmField val a: CoroutineDispatcher = Dispatchers.Default
}
