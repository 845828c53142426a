package y0

import androidx.compose.runtime.State

/** Obfuscated name of [State]. */
typealias l2_2 = State<Any?>

/** The getter under its JVM name. */
fun <T> State<T>.getValue(): T = value
