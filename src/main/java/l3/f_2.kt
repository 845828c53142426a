/*
 * Lets Java treat Dp as its raw Float: read the value, or compare two values.
 */
package l3

import androidx.compose.ui.unit.Dp

/** Obfuscated name of [Dp] (a value class, so Dp travels as its Float). */
typealias f_2 = Dp

/** value. */
val Dp.j: Float get() = value

/** compareTo of two Dp values. */
fun Dp.Companion.a(first: Float, second: Float): Int = Dp(first).compareTo(Dp(second))

/**
 * The Int is widened first, so a(4f, 4) gives 0.
 */
fun Dp.Companion.a(first: Float, second: Int): Int = a(first, second.toFloat())
