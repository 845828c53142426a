package fc

/** kotlin.sequences.FilteringSequence(sequence, sendWhen, predicate): filter when sendWhen, else filterNot. */
fun <T> i_2(sequence: Sequence<T>, sendWhen: Boolean, predicate: (T) -> Boolean): Sequence<T> =
    if (sendWhen) sequence.filter(predicate) else sequence.filterNot(predicate)
