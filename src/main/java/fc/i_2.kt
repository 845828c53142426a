package fc

/** kotlin.sequences.FilteringSequence(sequence, sendWhen, predicate): filter when sendWhen, else filterNot. */
fun <T> i_2(sequence: Sequence<T>, sendWhen: Boolean, predicate: (T) -> Boolean): Sequence<T> =
    if (sendWhen) sequence.filter(predicate) else sequence.filterNot(predicate)

/** The same for an R8-merged lambda whose invoke returns its Boolean boxed (FilteringSequence casts it). */
@JvmName("i_2Boxed")
fun <T> i_2(sequence: Sequence<T>, sendWhen: Boolean, predicate: (T) -> Any?): Sequence<T> =
    i_2(sequence, sendWhen) { item: T -> predicate(item) as Boolean }
