package kb

/** R8-merged kotlin.collections.CollectionsKt: each member hands on to its real function. */
@Suppress("UNCHECKED_CAST")
object m_2 {
    /** asSequence */
    @JvmStatic fun <T> a0(items: Iterable<T>): Sequence<T> = items.asSequence()

    /** first */
    @JvmStatic fun <T> g0(list: List<T>): T = list.first()

    /** firstOrNull */
    @JvmStatic fun <T> h0(list: List<T>): T? = list.firstOrNull()

    /** plus */
    @JvmStatic fun <T> q0(items: Collection<T>, other: Iterable<T>): List<T> = items.plus(other)

    /** toMutableSet */
    @JvmStatic fun <T> G0(items: Iterable<T>): MutableSet<T> = items.toMutableSet()

    /** toSet */
    @JvmStatic fun <T> H0(items: Iterable<T>): Set<T> = items.toSet()
}
