/*
 * Sorts history entries oldest first for kind 5.
 */
package app.playback

import app.iptv.PlaybackHistoryEntry

/** Orders of CoroutineBody's lists, by kind: 5 puts history entries in time order (updatedAt, oldest first). */
class ComparatorBody(private val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = when (kind) {
        // Entries with equal updatedAt compare as 0; any kind other than 5 throws
        // IllegalArgumentException.
        5 -> compareValues((a as PlaybackHistoryEntry).updatedAt, (b as PlaybackHistoryEntry).updatedAt)
        else -> throw IllegalArgumentException("ComparatorBody kind $kind")
    }
}
