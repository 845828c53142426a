/*
 * Writes a long state's value without boxing it.
 */
package y0

import androidx.compose.runtime.MutableLongState

/** Obfuscated name of [MutableLongState]. */
typealias d1_2 = MutableLongState

/** longValue = value. */
fun MutableLongState.h(value: Long) {
    longValue = value
}
