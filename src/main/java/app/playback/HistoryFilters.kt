/*
 * Keeps only the history entries whose type equals the given type.
 */
package app.playback

import app.iptv.ContentType
import app.iptv.PlaybackHistoryEntry

/** UiHelpers' history filter (kind 25): the entries of one content [type]. */
class HistoryFilters(private val kind: Int, private val type: ContentType) : (Any?) -> Boolean {
    override fun invoke(entry: Any?): Boolean = when (kind) {
        // Any kind other than 25 throws IllegalArgumentException on the first call.
        25 -> (entry as PlaybackHistoryEntry).type == type
        else -> throw IllegalArgumentException("HistoryFilters kind $kind")
    }
}
