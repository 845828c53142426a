/*
 * Reads and writes the catalogue cache through Room's performSuspending, one call per store
 * method. Reads run read-only without a transaction, and every write runs in one transaction, so a
 * failure part-way applies none of its statements. Catalogue writes pair each catalog_entries
 * change with catalog_search rows built by searchRow. EPG programmes in epg_programs are swapped
 * whole for each profile.
 */
package app.cache2

import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import app.input.AvatarPainter
import app.iptv.ContentType

/**
 * The catalogue store on the cache database: catalog_entries and its search index catalog_search
 * are written together, in one transaction per call.
 */
class CatalogSearchStoreImpl(private val database: RoomDatabase) : CatalogSearchStore(database) {

    override suspend fun loadSearchFingerprints(profileId: String): List<CachedCatalogFingerprint> =
        performSuspending(database, true, false) { connection ->
            connection.prepare("SELECT mediaId, contentFingerprint FROM catalog_entries WHERE profileId = ?").use { statement ->
                statement.bindText(1, profileId)
                // Gives one fingerprint per stored entry of the profile, added while step() still
                // returns rows; a profile with no rows gives an empty list.
                buildList { while (statement.step()) add(CachedCatalogFingerprint(statement.getText(0), statement.getText(1))) }
            }
        }

    /**
     * The mediaId at the end of the ORDER BY breaks ties between equal names, so entries come back
     * in the same order on every load.
     */
    override suspend fun loadCatalogEntries(profileId: String): List<CachedMediaEntity> = performSuspending(
        database, true, false,
        CatalogEntryReader(
            RoomRawQuery("SELECT * FROM catalog_entries WHERE profileId = ? ORDER BY mediaType, name COLLATE NOCASE, mediaId") {
                it.bindText(1, profileId)
            },
            0,
        ),
    )

    /** Upserted rows get fresh search rows; removed ids leave both tables. */
    override suspend fun replaceCatalogDelta(profileId: String, upserts: List<CachedMediaEntity>, removedIds: List<String>) {
        // When there is nothing to upsert or remove, no write transaction is opened.
        if (upserts.isEmpty() && removedIds.isEmpty()) return
        // Search rows are deleted for removed and upserted ids alike, because the FTS4 table has
        // no key on mediaId and inserting again would add a second row. Chunks of 500 ids give
        // each statement 501 placeholders counting the profileId, so 1200 ids run as 500, 500 and
        // 200.
        performSuspending(database, false, true) { connection ->
            (removedIds + upserts.map { it.mediaId }).chunked(500).forEach { ids ->
                DeleteEntriesAction(deleteSql("catalog_search", ids.size), profileId, ids).invoke(connection)
            }
            // Only removed ids are deleted from catalog_entries; the upserted ones are left for
            // CatalogWriteAction to write over.
            removedIds.chunked(500).forEach { ids ->
                DeleteEntriesAction(deleteSql("catalog_entries", ids.size), profileId, ids).invoke(connection)
            }
            CatalogWriteAction(this, upserts, CatalogWriteAction.Operation.REPLACE).invoke(connection)
            insertAdapter.insert(connection, upserts.map(::searchRow))
        }
    }

    override suspend fun replaceCatalogEntries(profileId: String, type: ContentType, entries: List<CachedMediaEntity>) {
        // Both CatalogQueries calls for this content type run in the same transaction as the
        // writes that follow, so a failure rolls back the whole replacement.
        performSuspending(database, false, true) { connection ->
            CatalogQueries(profileId, 0, type.name).invoke(connection)
            CatalogQueries(profileId, 1, type.name).invoke(connection)
            CatalogWriteAction(this, entries, CatalogWriteAction.Operation.REPLACE).invoke(connection)
            insertAdapter.insert(connection, entries.map(::searchRow))
        }
    }

    override suspend fun searchEntries(profileId: String, query: String, limit: Int): List<CachedMediaEntity> =
        performSuspending(database, true, false, CatalogSearchReader(profileId, limit, query))

    /**
     * CatalogQueries kind 2 gets the mediaId, and its result is cast to String? for the caller.
     */
    override suspend fun getEncryptedStreamUrl(profileId: String, mediaId: String): String? =
        performSuspending(database, true, false) { connection -> CatalogQueries(profileId, 2, mediaId).invoke(connection) as String? }

    override suspend fun clearCatalogEntries() {
        performSuspending(database, false, true) { connection -> CacheLambda(3).invoke(connection) }
    }

    override suspend fun clearCatalogSearch() {
        // This empties catalog_search for every profile, since the DELETE has no WHERE clause;
        // catalog_entries is left as it is.
        performSuspending(database, false, true) { connection ->
            connection.prepare("DELETE FROM catalog_search").use { it.step() }
        }
    }

    /** Now and next of each channel of the profile at [nowMs], in channel and time order (AvatarPainter's query). */
    @Suppress("UNCHECKED_CAST")
    override suspend fun loadPrograms(profileId: String, nowMs: Long): List<CachedEpgEntity> =
        performSuspending(database, true, false, AvatarPainter(1, nowMs, profileId) as (SQLiteConnection) -> List<CachedEpgEntity>)

    /** The profile's programmes are replaced whole, in one transaction. */
    override suspend fun replaceEpg(profileId: String, programs: List<CachedEpgEntity>) {
        // The delete and the inserts share one transaction, so the old programmes remain if any
        // insert fails.
        performSuspending(database, false, true) { connection ->
            connection.prepare("DELETE FROM epg_programs WHERE profileId = ?").use { it.bindText(1, profileId); it.step() }
            connection.prepare(
                "INSERT OR REPLACE INTO epg_programs (profileId, channelId, startMs, endMs, title, description, category, " +
                    "encryptedCatchupUrl, catchupStart, cachedAt) VALUES (?,?,?,?,?,?,?,?,?,?)",
            ).use { st ->
                for (program in programs) {
                    // One prepared statement serves every programme: reset makes it runnable
                    // again, and clearBindings drops the previous row's values before the new ones
                    // are bound.
                    st.reset()
                    st.clearBindings()
                    st.bindText(1, program.profileId)
                    st.bindText(2, program.channelId)
                    st.bindLong(3, program.startMs)
                    st.bindLong(4, program.endMs)
                    st.bindText(5, program.title)
                    // Nullable columns get an explicit NULL when the value is absent.
                    program.description?.let { st.bindText(6, it) } ?: st.bindNull(6)
                    program.category?.let { st.bindText(7, it) } ?: st.bindNull(7)
                    program.encryptedCatchupUrl?.let { st.bindText(8, it) } ?: st.bindNull(8)
                    program.catchupStart?.let { st.bindText(9, it) } ?: st.bindNull(9)
                    st.bindLong(10, program.cachedAt)
                    st.step()
                }
            }
        }
    }

    /**
     * Adds one placeholder per id after the profileId placeholder: a count of 3 gives "DELETE FROM
     * catalog_search WHERE profileId = ? AND mediaId IN (?,?,?)". chunked never yields an empty
     * chunk, so count is at least 1.
     */
    private fun deleteSql(table: String, count: Int) = buildString {
        append("DELETE FROM ").append(table).append(" WHERE profileId = ? AND mediaId IN (")
        append(List(count) { "?" }.joinToString(","))
        append(")")
    }

    /**
     * Copies the seven searchable columns, in the order the catalog_search table declares them.
     */
    private fun searchRow(entity: CachedMediaEntity) = CachedMediaSearchEntity(
        entity.profileId, entity.mediaId, entity.mediaType, entity.name, entity.category, entity.subtitle, entity.description,
    )
}
