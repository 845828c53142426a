package fc

/** R8-merged kotlin.sequences.SequencesKt: each member hands on to its real function. */
object n_2 {
    /** joinToString(separator); the mask marks the other parameters as defaults */
    @JvmStatic fun Z(sequence: Sequence<*>, separator: CharSequence, mask: Int): String = sequence.joinToString(separator)

    /** map */
    @JvmStatic fun <T, R> a0(sequence: Sequence<T>, transform: (T) -> R): Sequence<R> = sequence.map(transform)

    /** mapNotNull */
    @JvmStatic fun <T, R : Any> b0(sequence: Sequence<T>, transform: (T) -> R?): Sequence<R> = sequence.mapNotNull(transform)

    /** take */
    @JvmStatic fun <T> c0(sequence: Sequence<T>, count: Int): Sequence<T> = sequence.take(count)

    /** toList */
    @JvmStatic fun <T> d0(sequence: Sequence<T>): List<T> = sequence.toList()
}
