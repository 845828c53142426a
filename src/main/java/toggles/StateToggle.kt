/*
 * A no-argument lambda that acts on a shared MutableState chosen by kind. Kinds 20, 9 and 10 all
 * set the state to true, and any other kind throws IllegalArgumentException only when invoked, not
 * at construction.
 */
package toggles

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

/** Actions on a Boolean state, picked by [kind]; kind 20 turns it on (the activation screen's migration form). */
class StateToggle(private val state: MutableState<Any?>, private val kind: Int) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        when (kind) {
            20 -> state.value = true
            // Kinds 9 and 10: the movie details' versions button opens the version picker (compact and wide layouts).
            9, 10 -> state.value = true
            else -> throw IllegalArgumentException("StateToggle kind $kind")
        }
    }
}
