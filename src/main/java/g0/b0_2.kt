/*
 * Returns a suspend block that calls the chosen accessor of LongPressTextDragObserverKt by
 * reflection. The lookup runs once for each b0_2 call, not each time the block runs. completion
 * and the block's CoroutineScope receiver go unused.
 */
package g0

import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

/**
 * The two children of foundation's detectDownAndDragGesturesWithObserver (LongPressTextDragObserver.kt), by kind:
 * 1 runs detectPreDragGesturesWithObserver, 2 detectDragGesturesWithObserver, on [scope] with [observer]. Both
 * are private to foundation; they are reached through the accessors their file exposes.
 */
fun b0_2(scope: PointerInputScope, observer: Any, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?, kind: Int): suspend CoroutineScope.() -> Unit {
    val name = when (kind) {
        1 -> "access\$detectPreDragGesturesWithObserver"
        2 -> "access\$detectDragGesturesWithObserver"
        else -> throw IllegalArgumentException("b0_2 kind $kind")
    }
    val kt = Class.forName("androidx.compose.foundation.text.LongPressTextDragObserverKt")
    // Only public methods are listed, and the first one with that name is taken; if none matches,
    // first throws NoSuchElementException.
    val method = kt.methods.first { it.name == name }
    // The block's own continuation goes last. A suspended result is passed back, so the caller
    // resumes when the method does.
    return { suspendCoroutineUninterceptedOrReturn<Unit> { continuation -> method.invoke(null, scope, observer, continuation) } }
}
