/*
 * Searches one profile's cached catalog with a full-text match and returns at most limit entries
 * sorted by name. It joins catalog_entries to the catalog_search full-text table on profileId and
 * mediaId, so only entries that have a search row can be found. The three arguments are bound in
 * placeholder order, columns are resolved by name, and each row is read into a CachedMediaEntity
 * with the same field rules as CatalogEntryReader before the statement is closed.
 */
package app.cache2

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import kotlin.jvm.internal.Lambda

/**
 * Full-text search over the catalog entries of one profile.
 */
class CatalogSearchReader(
    private val profileId: String,
    private val limit: Int,
    private val searchQuery: String,
) : Lambda<List<CachedMediaEntity>>(1), (SQLiteConnection) -> List<CachedMediaEntity> {
    /**
     * Each call prepares its own statement, so one reader can be run more than once; no match
     * gives an empty list.
     */
    override operator fun invoke(connection: SQLiteConnection): List<CachedMediaEntity> {
        // Matching against the table name searches every indexed column at once, and searchQuery
        // is read with FTS query syntax rather than as plain text. The profile filter on c keeps
        // other profiles' entries out even when their search rows match. NOCASE makes names that
        // differ only in ASCII case sort together, and mediaId breaks ties so equal names keep a
        // fixed order.
        val sql = "\n" +
            "        SELECT c.* FROM catalog_entries AS c\n" +
            "        JOIN catalog_search AS s\n" +
            "          ON s.profileId = c.profileId AND s.mediaId = c.mediaId\n" +
            "        WHERE c.profileId = ?\n" +
            "          AND catalog_search MATCH ?\n" +
            "        ORDER BY c.name COLLATE NOCASE, c.mediaId\n" +
            "        LIMIT ?\n" +
            "    "
        val statement = connection.prepare(sql)
        val items = ArrayList<CachedMediaEntity>()
        try {
            // Bind positions are 1-based and follow the order of the placeholders: profile, match
            // text, limit.
            var _argIndex = 1
            statement.bindText(_argIndex, profileId)
            _argIndex = 2
            statement.bindText(_argIndex, searchQuery)
            _argIndex = 3
            // A limit of 0 yields an empty list, a limit of 20 with 50 matches returns the first
            // 20 by name, and a negative limit removes the cap in SQLite.
            statement.bindInt(_argIndex, limit)
            // c.* expands to the columns of catalog_entries only, so each name resolves to the
            // entry's column and never to a same-named catalog_search column.
            val _cursorIndexOfProfileId = getColumnIndexOrThrow(statement, "profileId")
            val _cursorIndexOfMediaId = getColumnIndexOrThrow(statement, "mediaId")
            val _cursorIndexOfName = getColumnIndexOrThrow(statement, "name")
            val _cursorIndexOfImage = getColumnIndexOrThrow(statement, "image")
            val _cursorIndexOfCategory = getColumnIndexOrThrow(statement, "category")
            val _cursorIndexOfEncryptedStreamUrl = getColumnIndexOrThrow(statement, "encryptedStreamUrl")
            val _cursorIndexOfMediaType = getColumnIndexOrThrow(statement, "mediaType")
            val _cursorIndexOfSubtitle = getColumnIndexOrThrow(statement, "subtitle")
            val _cursorIndexOfBackdrop = getColumnIndexOrThrow(statement, "backdrop")
            val _cursorIndexOfDescription = getColumnIndexOrThrow(statement, "description")
            val _cursorIndexOfReleaseYear = getColumnIndexOrThrow(statement, "releaseYear")
            val _cursorIndexOfRating = getColumnIndexOrThrow(statement, "rating")
            val _cursorIndexOfDuration = getColumnIndexOrThrow(statement, "duration")
            val _cursorIndexOfProviderStreamId = getColumnIndexOrThrow(statement, "providerStreamId")
            val _cursorIndexOfEpgChannelId = getColumnIndexOrThrow(statement, "epgChannelId")
            val _cursorIndexOfArchiveDurationDays = getColumnIndexOrThrow(statement, "archiveDurationDays")
            val _cursorIndexOfContentFingerprint = getColumnIndexOrThrow(statement, "contentFingerprint")
            val _cursorIndexOfCachedAt = getColumnIndexOrThrow(statement, "cachedAt")
            // Rows arrive already sorted and capped by the query, so they are appended without
            // further ordering.
            while (statement.step()) {
                val _item: CachedMediaEntity
                val _tmpProfileId: String
                _tmpProfileId = statement.getText(_cursorIndexOfProfileId)
                val _tmpMediaId: String
                _tmpMediaId = statement.getText(_cursorIndexOfMediaId)
                val _tmpName: String
                _tmpName = statement.getText(_cursorIndexOfName)
                val _tmpImage: String?
                if (statement.isNull(_cursorIndexOfImage)) {
                    _tmpImage = null
                } else {
                    _tmpImage = statement.getText(_cursorIndexOfImage)
                }
                val _tmpCategory: String?
                if (statement.isNull(_cursorIndexOfCategory)) {
                    _tmpCategory = null
                } else {
                    _tmpCategory = statement.getText(_cursorIndexOfCategory)
                }
                val _tmpEncryptedStreamUrl: String?
                if (statement.isNull(_cursorIndexOfEncryptedStreamUrl)) {
                    _tmpEncryptedStreamUrl = null
                } else {
                    _tmpEncryptedStreamUrl = statement.getText(_cursorIndexOfEncryptedStreamUrl)
                }
                val _tmpMediaType: String
                _tmpMediaType = statement.getText(_cursorIndexOfMediaType)
                val _tmpSubtitle: String?
                if (statement.isNull(_cursorIndexOfSubtitle)) {
                    _tmpSubtitle = null
                } else {
                    _tmpSubtitle = statement.getText(_cursorIndexOfSubtitle)
                }
                val _tmpBackdrop: String?
                if (statement.isNull(_cursorIndexOfBackdrop)) {
                    _tmpBackdrop = null
                } else {
                    _tmpBackdrop = statement.getText(_cursorIndexOfBackdrop)
                }
                val _tmpDescription: String?
                if (statement.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null
                } else {
                    _tmpDescription = statement.getText(_cursorIndexOfDescription)
                }
                val _tmpReleaseYear: Int?
                if (statement.isNull(_cursorIndexOfReleaseYear)) {
                    _tmpReleaseYear = null
                } else {
                    // The year is narrowed from Long with toInt, e.g. 1999 reads back as 1999.
                    _tmpReleaseYear = statement.getLong(_cursorIndexOfReleaseYear).toInt()
                }
                val _tmpRating: Double?
                if (statement.isNull(_cursorIndexOfRating)) {
                    _tmpRating = null
                } else {
                    // rating keeps its fractional part, e.g. 7.5 stays 7.5.
                    _tmpRating = statement.getDouble(_cursorIndexOfRating)
                }
                val _tmpDuration: String?
                if (statement.isNull(_cursorIndexOfDuration)) {
                    _tmpDuration = null
                } else {
                    _tmpDuration = statement.getText(_cursorIndexOfDuration)
                }
                val _tmpProviderStreamId: String?
                if (statement.isNull(_cursorIndexOfProviderStreamId)) {
                    _tmpProviderStreamId = null
                } else {
                    _tmpProviderStreamId = statement.getText(_cursorIndexOfProviderStreamId)
                }
                val _tmpEpgChannelId: String?
                if (statement.isNull(_cursorIndexOfEpgChannelId)) {
                    _tmpEpgChannelId = null
                } else {
                    _tmpEpgChannelId = statement.getText(_cursorIndexOfEpgChannelId)
                }
                val _tmpArchiveDurationDays: Int
                // The archive length is required and narrowed from Long to Int, while cachedAt
                // below keeps its full Long range.
                _tmpArchiveDurationDays = statement.getLong(_cursorIndexOfArchiveDurationDays).toInt()
                val _tmpContentFingerprint: String
                _tmpContentFingerprint = statement.getText(_cursorIndexOfContentFingerprint)
                val _tmpCachedAt: Long
                _tmpCachedAt = statement.getLong(_cursorIndexOfCachedAt)
                // The constructor takes these values by position, so their order here must track
                // its parameter list exactly.
                _item =
                    CachedMediaEntity(
                        _tmpProfileId, _tmpMediaId, _tmpName, _tmpImage, _tmpCategory,
                        _tmpEncryptedStreamUrl, _tmpMediaType, _tmpSubtitle, _tmpBackdrop,
                        _tmpDescription, _tmpReleaseYear, _tmpRating, _tmpDuration, _tmpProviderStreamId,
                        _tmpEpgChannelId, _tmpArchiveDurationDays, _tmpContentFingerprint,
                        _tmpCachedAt,
                    )
                items.add(_item)
            }
        } finally {
            // Binding sits inside the try here, so the finally block closes the statement even
            // when binding or reading throws.
            statement.close()
        }
        return items
    }
}
