/*
 * Wraps runtime calls for code that holds a Composer explicitly. compose casts a composable lambda
 * to its (Composer, Int) JVM form and runs it with that composer. updateChangedFlags defers to
 * q_2.M.
 */
package runtime

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

/** Compose runtime functions under the readable names the decompiled callers use. */
object ComposerHelpers {
    /** updateChangedFlags (internal to the runtime), through its JVM method. */
    @JvmStatic
    fun updateChangedFlags(flags: Int): Int = y0.q_2.M(flags)

    /** Runs [body] as a composable with the caller's [composer]; the flags force it, since [body] is new each call. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun compose(composer: Composer, body: @Composable () -> Unit) {
        (body as (Composer, Int) -> Unit).invoke(composer, 1)
    }

    /**
     * Matches ComposableFactory.stateOf, and with the default policy a write of an equal value
     * doesn't notify readers.
     */
    @JvmStatic
    fun <T> mutableStateOf(value: T): MutableState<T> = androidx.compose.runtime.mutableStateOf(value)
}
