/*
 * Declares the catalog cache operations of one database, covering cached entries, their full-text
 * search rows and EPG programs, and implements deleting search rows itself. That delete builds its
 * SQL on each call with one placeholder per media id and runs it as a write in a transaction.
 */
package app.cache2

import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import app.iptv.ContentType

abstract class CatalogSearchStore(
    private val database: RoomDatabase,
) {
    internal val insertAdapter = SearchEntryAdapter(0)

    internal val deleteAdapter = SearchEntryAdapter(1)

    internal val updateAdapter = SearchEntryAdapter(2)

    suspend fun deleteSearchEntries(
        profileId: String,
        mediaIds: List<String>,
    ) {
        val sql = buildString {
            append("DELETE FROM catalog_search WHERE profileId = ? AND mediaId IN (")
            // Example: three ids give IN (?,?,?), so the statement has one placeholder for the
            // profile plus one per id.
            appendPlaceholders(this, mediaIds.size)
            append(")")
        }
        // The flags mark the call as a write run inside a transaction.
        performSuspending(database, false, true, DeleteEntriesAction(sql, profileId, mediaIds))
    }

    abstract suspend fun loadSearchFingerprints(profileId: String): List<CachedCatalogFingerprint>

    abstract suspend fun loadCatalogEntries(profileId: String): List<CachedMediaEntity>

    abstract suspend fun replaceCatalogDelta(profileId: String, upserts: List<CachedMediaEntity>, removedIds: List<String>)

    abstract suspend fun replaceCatalogEntries(profileId: String, type: ContentType, entries: List<CachedMediaEntity>)

    abstract suspend fun searchEntries(profileId: String, query: String, limit: Int): List<CachedMediaEntity>

    abstract suspend fun getEncryptedStreamUrl(profileId: String, mediaId: String): String?

    abstract suspend fun clearCatalogEntries()

    abstract suspend fun clearCatalogSearch()

    abstract suspend fun loadPrograms(profileId: String, nowMs: Long): List<CachedEpgEntity>

    abstract suspend fun replaceEpg(profileId: String, programs: List<CachedEpgEntity>)
}
