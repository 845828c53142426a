/*
 * The unchecked cast defers type errors: elements that cannot be compared throw ClassCastException
 * only when the result is iterated. Other kinds throw.
 */
package fc

/**
 * R8-merged kotlin.sequences anonymous Sequence built with a kind index and its source; kind 2 is the sequence
 * that sorted() returns (its elements in their natural order).
 */
@Suppress("UNCHECKED_CAST")
fun o_2(kind: Int, source: Sequence<*>): Sequence<*> = when (kind) {
    2 -> (source as Sequence<Comparable<Any>>).sorted()
    else -> throw IllegalArgumentException("kind $kind")
}
