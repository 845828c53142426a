package runtime

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** Compose runtime functions under the name the decompiled files call them by. */
object ComposableFactory {
    /** mutableStateOf */
    @JvmStatic fun <T> stateOf(value: T): MutableState<T> = mutableStateOf(value)
}
