/*
 * Supplies List behavior for read-only lists by walking iterators: equals, hashCode and indexOf
 * step forward through iterator, and lastIndexOf steps back through a list iterator. subList and
 * listIterator return wrapper objects over this list. Because equals and hashCode are final, every
 * subclass compares and hashes the same way.
 */
package app.media.ui

import app.ui.ReadOnlyIterator

/**
 * Base for read-only lists; equality, hashing and index lookups are built on [iterator].
 */
abstract class ReadOnlyList<E> : ReadOnlyCollection<E>, List<E> {
    constructor() : super()

    /**
     * Equal only to another List of the same size whose elements match pairwise by ==; the loop
     * returns true once this iterator runs out and stops at the first mismatch.
     */
    final override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is List<*>) {
            return false
        }
        val collection: Collection<*> = other
        if (size == collection.size) {
            val otherIterator = collection.iterator()
            val ownIterator = iterator()
            do {
                if (!ownIterator.hasNext()) {
                    return true
                }
            } while (ownIterator.next() == otherIterator.next())
        }
        return false
    }

    /**
     * Uses the List.hashCode formula: start at 1, then multiply by 31 and add each element's hash,
     * with null counting as 0. For [1, 2] this gives (31+1)*31+2 = 994.
     */
    final override fun hashCode(): Int {
        val iterator = iterator()
        var result = 1
        while (iterator.hasNext()) {
            val element = iterator.next()
            result = result * 31 + (element?.hashCode() ?: 0)
        }
        return result
    }

    override fun indexOf(element: E): Int {
        val iterator = iterator()
        var index = 0
        while (iterator.hasNext()) {
            if (iterator.next() == element) {
                return index
            }
            index++
        }
        return -1
    }

    override fun iterator(): Iterator<E> = ReadOnlyIterator(5, this)

    /**
     * Starts past the end and steps back. After previous() returns a match, nextIndex() is that
     * element's index; -1 means there is no match.
     */
    override fun lastIndexOf(element: E): Int {
        val iterator = listIterator(size)
        while (iterator.hasPrevious()) {
            if (iterator.previous() == element) {
                return iterator.nextIndex()
            }
        }
        return -1
    }

    override fun listIterator(): ListIterator<E> = ReadOnlyListIterator(this, 0)

    override fun subList(fromIndex: Int, toIndex: Int): List<E> = ReadOnlySubList(this, fromIndex, toIndex)

    override fun listIterator(index: Int): ListIterator<E> = ReadOnlyListIterator(this, index)

    /** The argument is ignored. */
    constructor(ignored: Int) : super()
}
