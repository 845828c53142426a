/*
 * Exposes natural ordering as a Comparator over Any? values through one static field.
 */
package mb

/** kotlin.comparisons.NaturalOrderComparator; `l` is its INSTANCE. */
object a_2 {
    @Suppress("UNCHECKED_CAST")
    @JvmField val l: Comparator<Any?> = naturalOrder<Comparable<Any>>() as Comparator<Any?>
}
