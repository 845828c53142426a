/*
 * Gives Java static accessors for either half of any Pair, whatever its type arguments.
 */
package jb

/** kotlin.Pair; `j` is first, `k` is second. */
typealias k_2 = Pair<Any?, Any?>

val Pair<*, *>.j: Any? get() = first
val Pair<*, *>.k: Any? get() = second
