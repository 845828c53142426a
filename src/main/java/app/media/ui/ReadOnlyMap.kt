/*
 * Implements Map's lookups, equality, hashing, string form and views for read-only maps by casting
 * this to ReadOnlyMapImpl. size and isEmpty read its entryCount. The entries and keys views wrap
 * it in ReadOnlyMapView, with 0 for entries and 1 for keys, and values wraps it in ReadOnlyValues.
 * containsValue scans the entries, hashCode takes the entry set's hash, and toString joins entries
 * as key=value.
 */
package app.media.ui

import maps.ReadOnlyMapImpl
import maps.ReadOnlyMapView
import maps.ReadOnlyValues

/**
 * Base for read-only maps. [ReadOnlyMapImpl] is its only subclass, so the size and the
 * entry, key and value views are taken from it directly.
 */
abstract class ReadOnlyMap<K, V> : Map<K, V> {
    /**
     * Linear scan of the entries comparing values with ==; an empty map returns false before any
     * iterator is made.
     */
    override fun containsValue(value: V): Boolean {
        val set = entries
        if (set.isEmpty()) {
            return false
        }
        val iterator = set.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().value == value) {
                return true
            }
        }
        return false
    }

    @Suppress("UNCHECKED_CAST")
    final override val entries: Set<Map.Entry<K, V>>
        get() = ReadOnlyMapView(this as ReadOnlyMapImpl<K, V>, 0) as Set<Map.Entry<K, V>>

    /**
     * Equal to any Map with the same entry count when every entry of that map has a matching
     * get(key) here. For a null value, containsKey decides, so a missing key and a key mapped to
     * null are told apart. A null entry in the other map's entry set makes the maps unequal. Two
     * empty maps are equal once their sizes match.
     */
    final override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is Map<*, *>) {
            return false
        }
        val map = this as ReadOnlyMapImpl<*, *>
        val size = other.size
        if (map.entryCount != size) {
            return false
        }
        val iterable: Iterable<Map.Entry<*, *>?> = other.entries
        if (iterable is Collection<*> && iterable.isEmpty()) {
            return true
        }
        for (entry in iterable) {
            if (entry != null) {
                val key = entry.key
                val value = entry.value
                @Suppress("UNCHECKED_CAST")
                val ownValue = get(key as K)
                if (value == ownValue && (ownValue != null || containsKey(key))) {
                    continue
                }
            }
            return false
        }
        return true
    }

    final override fun hashCode(): Int = entries.hashCode()

    final override fun isEmpty(): Boolean = (this as ReadOnlyMapImpl<*, *>).entryCount == 0

    @Suppress("UNCHECKED_CAST")
    final override val keys: Set<K>
        get() = ReadOnlyMapView(this as ReadOnlyMapImpl<K, V>, 1) as Set<K>

    final override val size: Int
        get() = (this as ReadOnlyMapImpl<*, *>).entryCount

    /**
     * Gives text such as {a=1, b=2}, in entry iteration order.
     */
    final override fun toString(): String =
        entries.joinToString(", ", "{", "}") { entry -> "${entry.key}=${entry.value}" }

    @Suppress("UNCHECKED_CAST")
    final override val values: Collection<V>
        get() = ReadOnlyValues(0, this as ReadOnlyMapImpl<K, V>) as Collection<V>
}
