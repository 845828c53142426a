/*
 * Lazily keeps each key's first element: 1, 2, 3, 4 keyed by parity gives 1, 2. Other kinds throw.
 */
package fc

/**
 * R8-merged kotlin.sequences class built with a kind index; kind 0 is DistinctSequence(source, keySelector),
 * the sequence that distinctBy returns.
 */
fun <T, K> c_2(source: Sequence<T>, keySelector: (T) -> K, kind: Int): Sequence<T> = when (kind) {
    0 -> source.distinctBy(keySelector)
    else -> throw IllegalArgumentException("kind $kind")
}
