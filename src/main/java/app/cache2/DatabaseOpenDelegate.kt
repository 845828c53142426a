/*
 * Builds, drops and checks the schema of either of two Room databases, chosen once from the
 * database's type and held in catalog. The constructor hands Room the version and identity hash of
 * that schema. createAllTables writes the hash into room_master_table so Room can compare it with
 * the file on later opens. The tables getter and the column maps both switch on catalog, so
 * creation, dropping and validation always see the same table set. onOpen forwards to the injected
 * tracker init, which by default does nothing.
 */
package app.cache2

import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.elrino.iptv.data.cache.CatalogCacheDatabase

/**
 * Creates and checks the schema of the app's two Room databases (the open delegate Room's compiler
 * would generate): the catalogue cache for a CatalogCacheDatabase, else the watch history. On open it sets up the
 * invalidation tracker (its triggers' table) when the database hands over its init, as the watch history does for
 * its observed records.
 */
class DatabaseOpenDelegate(
    private val database: RoomDatabase,
    /** What the generated delegate's onOpen does: the database's internalInitInvalidationTracker (protected). */
    private val initInvalidationTracker: (SQLiteConnection) -> Unit = {},
) : RoomOpenDelegate(
    if (database is CatalogCacheDatabase) CatalogCacheDatabase.VERSION else 1,
    if (database is CatalogCacheDatabase) CATALOG_HASH else HISTORY_HASH,
    "",
) {
    // Fixed at construction; every schema choice below reads it.
    private val catalog = database is CatalogCacheDatabase

    private val tables: Map<String, String>
        get() = if (catalog) CATALOG_TABLES else HISTORY_TABLES

    override fun createAllTables(connection: SQLiteConnection) {
        // linkedMapOf keeps insertion order, so the tables are created in the order they are
        // listed.
        tables.values.forEach { connection.execSQL(it) }
        // The index comes after the tables because it is built on catalog_entries.
        if (catalog) connection.execSQL(CATALOG_INDEX)
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Room reads the stored identity_hash on later opens and compares it with identityHash; a
        // file stored with a different hash fails that check.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$identityHash')")
    }

    override fun dropAllTables(connection: SQLiteConnection) {
        // Only tables are named here; SQLite drops the catalog_entries index together with its
        // table.
        tables.keys.forEach { connection.execSQL("DROP TABLE IF EXISTS `$it`") }
    }

    override fun onCreate(connection: SQLiteConnection) = Unit

    override fun onOpen(connection: SQLiteConnection) = initInvalidationTracker(connection)

    override fun onPreMigrate(connection: SQLiteConnection) = Unit

    override fun onPostMigrate(connection: SQLiteConnection) = Unit

    /** Every table must exist with every column the readers use. */
    override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        // Tables are checked in map order, and the first table with a missing column ends
        // validation.
        for ((table, columns) in if (catalog) CATALOG_COLUMNS else HISTORY_COLUMNS) {
            val found = if (table == "catalog_search") {
                connection.prepare("PRAGMA table_info(`catalog_search`)").use { st ->
                    buildSet { while (st.step()) add(st.getText(1)) }
                }
            } else {
                TableInfo.read(connection, table).columns.keys
            }
            // Only the presence of columns is compared, so extra columns and different column
            // types pass. A watch_records table without coverage gives ValidationResult(false,
            // "watch_records lacks [coverage]").
            val missing = columns - found
            if (missing.isNotEmpty()) return ValidationResult(false, "$table lacks $missing")
        }
        return ValidationResult(true, null)
    }

    companion object {
        /**
         * Room stores this value as the identity hash, so changing it makes existing files fail
         * the identity check.
         */
        const val CATALOG_HASH = "phnx_catalog_cache_v4"
        const val HISTORY_HASH = "phnx_watch_history_v1"

        /**
         * Maps each table name to its CREATE statement; the keys are also the list dropAllTables
         * drops.
         */
        val CATALOG_TABLES = linkedMapOf(
            "catalog_entries" to "CREATE TABLE IF NOT EXISTS catalog_entries (profileId TEXT NOT NULL, mediaId TEXT NOT NULL, " +
                "name TEXT NOT NULL, image TEXT, category TEXT, encryptedStreamUrl TEXT, mediaType TEXT NOT NULL, subtitle TEXT, " +
                "backdrop TEXT, description TEXT, releaseYear INTEGER, rating REAL, duration TEXT, providerStreamId TEXT, " +
                "epgChannelId TEXT, archiveDurationDays INTEGER NOT NULL, contentFingerprint TEXT NOT NULL DEFAULT '', " +
                "cachedAt INTEGER NOT NULL, PRIMARY KEY(profileId, mediaId))",
            "catalog_search" to "CREATE VIRTUAL TABLE IF NOT EXISTS catalog_search USING FTS4(profileId, mediaId, mediaType, " +
                "name, category, subtitle, description, tokenize=unicode61)",
            "epg_programs" to "CREATE TABLE IF NOT EXISTS epg_programs (profileId TEXT NOT NULL, channelId TEXT NOT NULL, " +
                "startMs INTEGER NOT NULL, endMs INTEGER NOT NULL, title TEXT NOT NULL, description TEXT, category TEXT, " +
                "encryptedCatchupUrl TEXT, catchupStart TEXT, cachedAt INTEGER NOT NULL, PRIMARY KEY(profileId, channelId, startMs))",
        )
        const val CATALOG_INDEX = "CREATE INDEX IF NOT EXISTS index_catalog_entries_profileId_mediaType_name_mediaId " +
            "ON catalog_entries (profileId, mediaType, name, mediaId)"

        val HISTORY_TABLES = linkedMapOf(
            "watch_records" to "CREATE TABLE IF NOT EXISTS watch_records (profileId TEXT NOT NULL, playableId TEXT NOT NULL, " +
                "contentId TEXT NOT NULL, type TEXT NOT NULL, title TEXT NOT NULL, subtitle TEXT, image TEXT, channelKey TEXT, " +
                "episodeId TEXT, watchedMs INTEGER NOT NULL, positionMs INTEGER NOT NULL, durationMs INTEGER NOT NULL, " +
                "coverage TEXT NOT NULL, completed INTEGER NOT NULL, lastPlayedAt INTEGER NOT NULL, PRIMARY KEY(profileId, playableId))",
        )

        /**
         * Lists the columns validation requires for each table. They repeat the CREATE statements
         * above, so they must change together with them.
         */
        val CATALOG_COLUMNS = mapOf(
            "catalog_entries" to setOf(
                "profileId", "mediaId", "name", "image", "category", "encryptedStreamUrl", "mediaType", "subtitle", "backdrop",
                "description", "releaseYear", "rating", "duration", "providerStreamId", "epgChannelId", "archiveDurationDays",
                "contentFingerprint", "cachedAt",
            ),
            "catalog_search" to setOf("profileId", "mediaId", "mediaType", "name", "category", "subtitle", "description"),
            "epg_programs" to setOf(
                "profileId", "channelId", "startMs", "endMs", "title", "description", "category", "encryptedCatchupUrl",
                "catchupStart", "cachedAt",
            ),
        )
        val HISTORY_COLUMNS = mapOf(
            "watch_records" to setOf(
                "profileId", "playableId", "contentId", "type", "title", "subtitle", "image", "channelKey", "episodeId",
                "watchedMs", "positionMs", "durationMs", "coverage", "completed", "lastPlayedAt",
            ),
        )
    }
}
