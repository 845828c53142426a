/*
 * Runs one suspend routine chosen by the case index and uses only the constructor argument that
 * this case needs. The other arguments may stay null, but a missing required one throws at its !!.
 * Cases 0 and 3 and the default loop forever, updating the state until the coroutine is cancelled.
 * Cases 1 and 2 return Unit.
 */
package app.settings2

import y0.*
import androidx.compose.runtime.MutableState
import java.time.Instant
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

class ClockTickCoroutine(
    private val caseIndex: Int,
    private val state: MutableState<Any?>? = null,
    private val collector: FlowCollector<Any?>? = null,
    private val scope: CoroutineScope? = null
) {
    suspend fun invokeSuspend(): Any {
        when (caseIndex) {
            0 -> {
                while (true) {
                    state!!.value = System.currentTimeMillis()
                    // Case 0 and the default write epoch milliseconds once per second.
                    delay(1_000L)
                }
            }
            1 -> {
                // No initialize action is obtained here, so the comparison is always false
                val initializeAction: k7.l2_2? = null
                val launchRefresh = initializeAction == k7.l2_2.LAUNCH_INITIAL_REFRESH
                collector!!.emit(k7.l0_2(launchRefresh, k7.m0_2.d))
                return Unit
            }
            2 -> {
                // Waits for frames for as long as the scope stays active
                while (scope!!.coroutineContext.isActive) {
                    val onFrame = p.y1_2(25)
                    y0.q_2.y(coroutineContext).a(onFrame)
                }
                return Unit
            }
            3 -> {
                while (true) {
                    state!!.value = Instant.now()
                    // A 30 000 ms pause, so the Instant changes at most twice a minute.
                    delay(30_000L)
                }
            }
            else -> {
                while (true) {
                    state!!.value = System.currentTimeMillis()
                    delay(1_000L)
                }
            }
        }
    }
}
