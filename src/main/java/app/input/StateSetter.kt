/*
 * Writes a value into the held state for kinds 7 and 15. Other kinds throw
 * IllegalArgumentException when the setter is called, not when it is constructed.
 */
package app.input

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

/** Setters of a state, picked by [kind]; kind 15 stores a text field's new value. */
class StateSetter(private val state: MutableState<Any?>, private val kind: Int) : Lambda<Unit>(1), (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            7, 15 -> state.value = value
            else -> throw IllegalArgumentException("StateSetter kind $kind")
        }
    }
}
