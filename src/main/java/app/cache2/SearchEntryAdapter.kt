/*
 * Supplies Room's insert adapter with an SQL statement and a binder for one of three row shapes,
 * both chosen by kind. Kind 0 binds a CachedMediaSearchEntity to seven columns. Every other kind
 * binds a CachedMediaEntity to the eighteen columns of ENTRY_COLUMNS.
 */
package app.cache2

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

/**
 * The insert adapters of the catalogue store, picked by [kind]: 0 writes a catalog_search row, 1
 * inserts a catalog_entries row (failing on an existing id), 2 inserts or replaces one.
 */
class SearchEntryAdapter(private val kind: Int) : EntityInsertAdapter<Any>() {
    /**
     * Any kind other than 0 or 1 falls through to the replacing insert.
     */
    override fun createQuery(): String = when (kind) {
        0 -> "INSERT INTO catalog_search (profileId, mediaId, mediaType, name, category, subtitle, description) VALUES (?,?,?,?,?,?,?)"
        1 -> "INSERT OR ABORT INTO catalog_entries ($ENTRY_COLUMNS) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        else -> "INSERT OR REPLACE INTO catalog_entries ($ENTRY_COLUMNS) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
    }

    override fun bind(statement: SQLiteStatement, entity: Any) {
        // The early return keeps a search row from reaching the CachedMediaEntity cast below,
        // which would throw.
        if (kind == 0) {
            val row = entity as CachedMediaSearchEntity
            statement.bindText(1, row.profileId)
            statement.bindText(2, row.mediaId)
            statement.bindText(3, row.mediaType)
            statement.bindText(4, row.name)
            statement.bindTextOrNull(5, row.category)
            statement.bindTextOrNull(6, row.subtitle)
            statement.bindTextOrNull(7, row.description)
            return
        }
        // Placeholders follow the order of ENTRY_COLUMNS, so moving a column there means moving
        // its bind here.
        val row = entity as CachedMediaEntity
        statement.bindText(1, row.profileId)
        statement.bindText(2, row.mediaId)
        statement.bindText(3, row.name)
        statement.bindTextOrNull(4, row.image)
        statement.bindTextOrNull(5, row.category)
        statement.bindTextOrNull(6, row.encryptedStreamUrl)
        statement.bindText(7, row.mediaType)
        statement.bindTextOrNull(8, row.subtitle)
        statement.bindTextOrNull(9, row.backdrop)
        statement.bindTextOrNull(10, row.description)
        // releaseYear is widened to Long and rating is bound as a double; each binds NULL when
        // absent.
        if (row.releaseYear == null) statement.bindNull(11) else statement.bindLong(11, row.releaseYear.toLong())
        if (row.rating == null) statement.bindNull(12) else statement.bindDouble(12, row.rating)
        statement.bindTextOrNull(13, row.duration)
        statement.bindTextOrNull(14, row.providerStreamId)
        statement.bindTextOrNull(15, row.epgChannelId)
        // archiveDurationDays and cachedAt are NOT NULL columns, and they always get a value.
        statement.bindLong(16, row.archiveDurationDays.toLong())
        statement.bindText(17, row.contentFingerprint)
        statement.bindLong(18, row.cachedAt)
    }

    /**
     * Both row shapes use this for their nullable text columns.
     */
    private fun SQLiteStatement.bindTextOrNull(index: Int, value: String?) {
        if (value == null) bindNull(index) else bindText(index, value)
    }

    companion object {
        /**
         * Written once for both catalog_entries inserts, so kind 1 and kind 2 always write the
         * same columns in the same order.
         */
        const val ENTRY_COLUMNS = "profileId, mediaId, name, image, category, encryptedStreamUrl, mediaType, subtitle, backdrop, " +
            "description, releaseYear, rating, duration, providerStreamId, epgChannelId, archiveDurationDays, contentFingerprint, cachedAt"
    }
}
