/*
 * Maps each row of a prepared raw query to a CachedMediaEntity and returns them as a list, in the
 * order the query yields them. The query supplies both its SQL and the binding function that fills
 * its placeholders, so the reader adds no arguments of its own. Column positions are resolved by
 * name once, then each row is stepped through and read field by field, and the statement is closed
 * before the list is returned. CatalogQueryFlow creates one reader for each page it loads and runs
 * it on a read-only connection.
 */
package app.cache2

import androidx.room.RoomRawQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import kotlin.jvm.internal.Lambda

/**
 * Reads every catalog entry row returned by a paged raw query.
 */
class CatalogEntryReader(
    private val query: RoomRawQuery,
    val index: Int,
) : Lambda<List<CachedMediaEntity>>(1), (SQLiteConnection) -> List<CachedMediaEntity> {
    /**
     * Needs an open connection from the caller; the whole result is built in memory, and an empty
     * result set gives an empty list rather than null.
     */
    override operator fun invoke(connection: SQLiteConnection): List<CachedMediaEntity> {
        val statement = connection.prepare(query.sql)
        // Binding must happen before the first step, because SQLite treats any placeholder left
        // unbound as NULL.
        query.getBindingFunction().invoke(statement)
        val items = ArrayList<CachedMediaEntity>()
        try {
            // Looking columns up by name keeps the reader correct whatever order the SELECT lists
            // them in; a column the result lacks throws here, before any row is read.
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
            // step() moves to the next row and returns false once the rows run out, which ends the
            // loop.
            while (statement.step()) {
                val _item: CachedMediaEntity
                val _tmpProfileId: String
                // profileId, mediaId and name are read without a null check, so the reader relies
                // on these columns never holding NULL.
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
                    // The year is stored as an integer and read as a Long; toInt keeps any value
                    // in Int range unchanged, for example 2019 stays 2019.
                    _tmpReleaseYear = statement.getLong(_cursorIndexOfReleaseYear).toInt()
                }
                val _tmpRating: Double?
                if (statement.isNull(_cursorIndexOfRating)) {
                    _tmpRating = null
                } else {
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
                // archiveDurationDays and cachedAt are non-null integer columns read without an
                // isNull check; only the day count is narrowed to Int.
                _tmpArchiveDurationDays = statement.getLong(_cursorIndexOfArchiveDurationDays).toInt()
                val _tmpContentFingerprint: String
                // contentFingerprint is read as non-null text; rows that existed before
                // CatalogMigration added the column carry its default value.
                _tmpContentFingerprint = statement.getText(_cursorIndexOfContentFingerprint)
                val _tmpCachedAt: Long
                _tmpCachedAt = statement.getLong(_cursorIndexOfCachedAt)
                // Arguments are positional and must follow the constructor's parameter order;
                // several String? values sit side by side, so swapping two would still compile and
                // mix up fields such as image and category.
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
            // Closing in finally releases the statement even if reading a row throws; a list is
            // returned only after every row has been read.
            statement.close()
        }
        return items
    }
}
