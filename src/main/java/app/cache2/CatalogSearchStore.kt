package app.cache2

import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending

class CatalogSearchStore(
    private val database: RoomDatabase,
) {
    /**
     * The integer picks which operation each adapter performs.
     */
    private val insertAdapter = SearchEntryAdapter(0)

    private val deleteAdapter = SearchEntryAdapter(1)

    private val updateAdapter = SearchEntryAdapter(2)

    suspend fun deleteSearchEntries(
        profileId: String,
        mediaIds: List<String>,
    ) {
        // There is one placeholder per id, so the SQL text changes with the list size; an empty
        // list yields "IN ()".
        val sql = buildString {
            append("DELETE FROM catalog_search WHERE profileId = ? AND mediaId IN (")
            appendPlaceholders(this, mediaIds.size)
            append(")")
        }
        // Runs as a write inside a transaction; the ids are bound after profileId, starting at
        // index 2.
        performSuspending(database, false, true, DeleteEntriesAction(sql, profileId, mediaIds, 1))
    }
}
