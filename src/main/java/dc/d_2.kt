/*
 * Short aliases for the range's bounds, both inclusive: for 1..3, j is 1 and k is 3.
 */
package dc

/** kotlin.ranges.IntRange; `j` is first, `k` is last. */
typealias d_2 = IntRange

val IntRange.j: Int get() = first
val IntRange.k: Int get() = last
