/*
 * runAfter waits for the previous job to end, whether it completed or was cancelled, before
 * calling work. current is a shared slot that callers update themselves.
 */
package app.jobs

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job

/** One job at a time: [current] holds the running job; a new job runs [work] after the previous one ends. */
class JobSlot(private val work: suspend () -> Unit) {
    val current = AtomicReference<Job?>(null)

    suspend fun runAfter(previous: Job?) {
        // A null previous job means work runs at once.
        previous?.join()
        work()
    }
}
