/*
 * Runs ListLoadTask for the given items and index on Dispatchers.Default, then stores its result
 * in stateScope.value once that work has finished.
 */
package app.playback

import app.loading.ListLoadTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deferredValueCoroutine(stateScope: y0.l1_2, index: Int, items: List<*>) {
    val result = withContext(Dispatchers.Default, ListLoadTask(items, index, null, 1))
    stateScope.value = result
}
