/*
 * Maps a kind code to a newly created MutableState, and exposes one shared initializer per code
 * from the companion.
 */
package app.settings2

import androidx.compose.runtime.mutableStateOf

// Creates the initial value of a remembered state holder.
class StateInitializer(val kind: Int) : Function0<Any> {

    override fun invoke(): Any {
        return when (kind) {
            0 -> mutableStateOf("LIVE")
            // Kinds 1 and 2 produce identical empty-string states. Any kind above 5 or below 0
            // falls through to a null state.
            1, 2 -> mutableStateOf("")
            3 -> mutableStateOf(false)
            4 -> mutableStateOf(true)
            5 -> mutableStateOf("ACCOUNT")
            else -> mutableStateOf(null)
        }
    }

    /**
     * Each shared initializer still builds a new state object on every invoke, so holders created
     * from it never share a value.
     */
    companion object {
        @JvmField val liveModeState = StateInitializer(0)
        @JvmField val emptyTextState = StateInitializer(1)
        @JvmField val emptyQueryState = StateInitializer(2)
        @JvmField val falseState = StateInitializer(3)
        @JvmField val trueState = StateInitializer(4)
        @JvmField val accountSectionState = StateInitializer(5)
        @JvmField val nullState = StateInitializer(6)
    }
}
