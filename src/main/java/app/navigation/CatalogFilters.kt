/*
 * Acts as one untyped lambda whose behaviour kind selects: 0 tests a category's watch time, and
 * any other kind looks up a history entry's content.
 */
package app.navigation

import app.iptv.MediaEntry
import app.iptv.PlaybackHistoryEntry

/**
 * UiHelpers' catalogue lambdas, by kind: 0 keeps a live category that was watched ([values] is the watch time by
 * category); 1 gives the catalogue entry of a history entry ([values] is the catalogue by id), null when the
 * catalogue no longer holds it.
 */
class CatalogFilters(private val values: Map<*, *>, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? = when (kind) {
        // A missing or null time counts as 0, so that category is dropped; a time of 120 keeps it.
        0 -> ((values[input] as Long?) ?: 0L) > 0L
        else -> values[(input as PlaybackHistoryEntry).contentId] as MediaEntry?
    }
}
