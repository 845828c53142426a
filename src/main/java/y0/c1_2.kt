/*
 * Creates, reads and writes an int state without boxing the value.
 */
package y0

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

/** Obfuscated name of [MutableIntState]. */
typealias c1_2 = MutableIntState

/** The state's constructor: mutableIntStateOf(value). */
fun c1_2(value: Int): MutableIntState = mutableIntStateOf(value)

/** intValue. */
fun MutableIntState.g(): Int = intValue

/** intValue = value. */
fun MutableIntState.h(value: Int) {
    // A snapshot write: composables that read intValue are recomposed.
    intValue = value
}
