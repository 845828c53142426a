/*
 * Joins the history with the catalogue and the saved positions to list the titles that can be
 * resumed. Entries are sorted newest first, matched to a film or series, filtered by their saved
 * position, and then reduced to one entry per title.
 */
package app.history

import app.iptv.Catalog
import app.iptv.ContentType
import app.iptv.PlaybackHistoryEntry
import app.playback.ResumeEntry

/** "Continuer à regarder": what the profile started and can resume, read from its history and saved positions. */
object WatchHistory {
    /**
     * Newest first, one entry per title: a film or series of the catalogue whose playable has a saved position
     * short of its known duration.
     */
    fun continueWatching(catalog: Catalog, positions: Map<*, *>, history: List<*>): List<ResumeEntry> {
        // If two catalogue items share an id, associateBy keeps the later one.
        val movies = catalog.movies.associateBy { it.id }
        val series = catalog.series.associateBy { it.id }
        // Elements that are not PlaybackHistoryEntry are dropped. Sorting before distinctBy means
        // each title keeps its newest entry.
        return history
            .filterIsInstance<PlaybackHistoryEntry>()
            .sortedByDescending { it.updatedAt }
            .mapNotNull { entry ->
                val media = when (entry.type) {
                    // Live and replay entries, and titles no longer in the catalogue, are dropped.
                    ContentType.MOVIE -> movies[entry.contentId]
                    ContentType.SERIES -> series[entry.contentId]
                    else -> null
                } ?: return@mapNotNull null
                // A missing or non-numeric position counts as 0, which drops the entry.
                val position = (positions[entry.playableId] as? Number)?.toLong() ?: 0L
                val duration = entry.durationMs
                // For example, 120000 ms into a 3600000 ms film is kept, but 3600000 ms is not.
                // Without a known duration, any positive position is kept.
                if (position <= 0L || (duration != null && position >= duration)) null
                else ResumeEntry(media, entry.playableId, duration)
            }
            .distinctBy { it.media.id }
    }
}
