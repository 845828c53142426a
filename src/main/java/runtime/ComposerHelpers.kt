package runtime

import androidx.compose.runtime.MutableState

/** Compose runtime functions under the readable names the decompiled callers use. */
object ComposerHelpers {
    /** updateChangedFlags (internal to the runtime), through its JVM method. */
    @JvmStatic
    fun updateChangedFlags(flags: Int): Int = y0.q_2.M(flags)

    @JvmStatic
    fun <T> mutableStateOf(value: T): MutableState<T> = androidx.compose.runtime.mutableStateOf(value)
}
