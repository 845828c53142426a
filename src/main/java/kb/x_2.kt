/*
 * Static map helpers; M computes the capacity inline rather than calling the library.
 */
package kb

/** R8-merged kotlin.collections.MapsKt: each member hands on to its real function. */
object x_2 {
    /** getValue, key first */
    @JvmStatic fun <K, V> L(key: K, map: Map<K, V>): V = map.getValue(key)

    /** mapCapacity (the initial HashMap capacity that holds [expectedSize] entries) */
    @JvmStatic fun M(expectedSize: Int): Int = when {
        expectedSize < 0 -> expectedSize
        // Sizes 0 to 2 get one spare slot, so 2 gives 3.
        expectedSize < 3 -> expectedSize + 1
        // Below 2^30 the size is divided by the 0.75 load factor and one is added, so 12 gives 16
        // + 1 = 17; anything larger gives Int.MAX_VALUE.
        expectedSize < (1 shl (Int.SIZE_BITS - 2)) -> ((expectedSize / 0.75F) + 1.0F).toInt()
        else -> Int.MAX_VALUE
    }

    /** putAll */
    @JvmStatic fun <K, V> Q(map: MutableMap<in K, in V>, pairs: Array<out Pair<K, V>>) = map.putAll(pairs)

    /** toMap */
    @JvmStatic fun <K, V> U(map: Map<out K, V>): Map<K, V> = map.toMap()
}
