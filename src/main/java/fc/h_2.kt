package fc

/** The iterator of a kotlin.sequences sequence (TransformingSequence's iterator). */
fun <T> h_2(sequence: Sequence<T>): Iterator<T> = sequence.iterator()
