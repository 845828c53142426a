/*
 * Holds zero-argument callbacks bound to one MutableState, with kind choosing the action. Kind 0
 * reads the state and returns the size of the list it holds. Other kinds write a fixed true, false
 * or null, flip a Boolean, pass a Boolean to setToggleState, or run a stored function.
 */
package app.playback

import androidx.compose.runtime.MutableState
import app.catalog.screen.setToggleState
import kotlin.jvm.internal.Lambda

/**
 * Trivial state callbacks; [kind] selects the action.
 */
class StateLambda(
    val state: MutableState<Any?>,
    val kind: Int,
) : Lambda<Any?>(0), Function0<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (kind) {
            // The state must hold a List here; this is the only kind that returns a count.
            0 -> return (state.value as List<*>).size
            1 -> { state.value = false; return Unit }
            2 -> { state.value = true; return Unit }
            3 -> { setToggleState(state, false); return Unit }
            4 -> { setToggleState(state, true); return Unit }
            5 -> { state.value = false; return Unit }
            6 -> { state.value = false; return Unit }
            7 -> { state.value = false; return Unit }
            8 -> { state.value = false; return Unit }
            9 -> { state.value = true; return Unit }
            10 -> { state.value = true; return Unit }
            11 -> { state.value = true; return Unit }
            12 -> { state.value = false; return Unit }
            // The state must hold a function. This kind returns true after running it, while the
            // write kinds return Unit.
            13 -> { (state.value as Function0<Any?>).invoke(); return true }
            14 -> { state.value = true; return Unit }
            15 -> { state.value = false; return Unit }
            16 -> { state.value = false; return Unit }
            // The state must hold a non-null Boolean, or the cast fails.
            17 -> { state.value = !(state.value as Boolean); return Unit }
            18 -> { state.value = false; return Unit }
            19 -> { state.value = false; return Unit }
            20 -> { state.value = true; return Unit }
            // Kind 21 and every kind above it clear the state to null.
            21 -> { state.value = null; return Unit }
            else -> { state.value = null; return Unit }
        }
    }
}
