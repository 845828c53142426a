/*
 * Writes a float state's value, so its snapshot readers see the change.
 */
package y0

import androidx.compose.runtime.MutableFloatState

/** Obfuscated name of [MutableFloatState]. */
typealias b1_2 = MutableFloatState

/** floatValue = value. */
fun MutableFloatState.h(value: Float) {
    floatValue = value
}
