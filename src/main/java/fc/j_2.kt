/*
 * Other kinds throw. The sorted sequence reads the whole source when first iterated and keeps
 * equal elements in source order.
 */
package fc

/**
 * R8-merged kotlin.sequences anonymous Sequence built with a kind index; kind 2 is the sequence that
 * sortedWith(comparator) returns.
 */
fun <T> j_2(source: Sequence<T>, kind: Int, comparator: Comparator<in T>): Sequence<T> = when (kind) {
    2 -> source.sortedWith(comparator)
    else -> throw IllegalArgumentException("kind $kind")
}
