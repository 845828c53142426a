/*
 * Runs a loader and then its handler as one coroutine on the given scope, keeping at most one such
 * job in the job field; each start cancels the previous job before it launches the new one.
 */
package app.iptv.player

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * One playback action at a time on [scope]: starting one cancels the action still running, and
 * [cancel] drops it, so a late result never reaches its handler after a newer request.
 */
class ActionScope(private val scope: CoroutineScope) {
    private var job: Job? = null

    fun <T> start(loader: suspend () -> T, handler: (T) -> Unit) {
        // Cancelling first lets a newer start supersede an earlier one whose loader is still
        // suspended.
        job?.cancel()
        job = scope.launch {
            val result = loader()
            handler(result)
        }
    }

    fun cancel() {
        job?.cancel(CancellationException("Action remplacée"))
        job = null
    }
}
