/*
 * Gives MutableState a type alias and a setValue extension that assigns its value.
 */
package y0

import androidx.compose.runtime.MutableState

/** Obfuscated name of [MutableState]. */
typealias w0_2 = MutableState<Any?>

/** The setter under its JVM name. */
fun <T> MutableState<T>.setValue(value: T) {
    this.value = value
}
