/*
 * Sorts history entries newest first.
 */
package app.playback

import app.iptv.PlaybackHistoryEntry

/** UiHelpers' history orders (kinds 14 and 15): the most recently watched entry first. */
class HistoryMappers(private val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = when (kind) {
        // b's time is compared before a's, so updatedAt 200 sorts ahead of 100. Kinds 14 and 15
        // sort the same way; any other kind throws.
        14, 15 -> compareValues((b as PlaybackHistoryEntry).updatedAt, (a as PlaybackHistoryEntry).updatedAt)
        else -> throw IllegalArgumentException("HistoryMappers kind $kind")
    }
}
