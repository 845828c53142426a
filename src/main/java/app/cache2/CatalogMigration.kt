/*
 * Applies one catalog cache schema step chosen by variant: 0 adds a composite index, 1 adds the
 * fingerprint column, and any other value creates the full-text search table and fills it.
 */
package app.cache2

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Schema steps of the catalog cache; [variant] selects which one runs.
 */
class CatalogMigration(
    startVersion: Int,
    endVersion: Int,
    private val variant: Int,
) : Migration(startVersion, endVersion) {
    override fun migrate(db: SupportSQLiteDatabase) {
        when (variant) {
            0 -> {
                db.execSQL("CREATE INDEX IF NOT EXISTS index_catalog_entries_profileId_mediaType_name_mediaId ON catalog_entries (profileId, mediaType, name, mediaId)")
            }
            1 -> {
                // NOT NULL needs a default so that rows already in the table receive a value.
                db.execSQL("ALTER TABLE catalog_entries ADD COLUMN contentFingerprint TEXT NOT NULL DEFAULT ''")
            }
            else -> {
                db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS catalog_search USING FTS4(profileId, mediaId, mediaType, name, category, subtitle, description, tokenize=unicode61)")
                // The copy makes entries cached before this step searchable, since
                // CatalogSearchReader only returns entries that have a matching catalog_search
                // row.
                db.execSQL("INSERT INTO catalog_search(profileId, mediaId, mediaType, name, category, subtitle, description) SELECT profileId, mediaId, mediaType, name, category, subtitle, description FROM catalog_entries")
            }
        }
    }
}
