/*
 * Runs one of four fixed SQL statements on a SQLite connection, chosen by queryIndex when the
 * object is invoked as a function of that connection. Indices 0 and 1 delete a profile's rows of
 * one media type from the catalogue and search tables, 2 reads an encrypted stream URL, and any
 * other index reads a watch record, which the companion wraps. Each branch prepares its own
 * statement and closes it in finally, even when binding or stepping throws.
 */
package app.cache2

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.watch.WatchRecord

/**
 * The constructor values are the whole state; the third one, though named mediaType, is bound as
 * mediaId in branch 2 and as playableId in the else branch.
 */
class CatalogQueries(
    private val profileId: String,
    private val queryIndex: Int,
    private val mediaType: String
) : (SQLiteConnection) -> Any? {

    /**
     * The result type depends on the branch: Unit for the deletes, a String or null for 2, a
     * WatchRecord or null otherwise, so callers cast it.
     */
    override fun invoke(db: SQLiteConnection): Any? = when (queryIndex) {
        0 -> {
            val stmt = db.prepare("DELETE FROM catalog_entries WHERE profileId = ? AND mediaType = ?")
            try {
                // One step runs the delete; no matching rows is not an error.
                stmt.bindText(1, profileId); stmt.bindText(2, mediaType); stmt.step()
            } finally {
                stmt.close()
            }
            Unit
        }
        1 -> {
            val stmt = db.prepare("DELETE FROM catalog_search WHERE profileId = ? AND mediaType = ?")
            try {
                stmt.bindText(1, profileId); stmt.bindText(2, mediaType); stmt.step()
            } finally {
                stmt.close()
            }
            Unit
        }
        2 -> {
            val stmt = db.prepare("SELECT encryptedStreamUrl FROM catalog_entries WHERE profileId = ? AND mediaId = ? LIMIT 1")
            try {
                stmt.bindText(1, profileId)
                stmt.bindText(2, mediaType)
                // Null comes back both when no row matches and when the stored column is SQL NULL;
                // LIMIT 1 means only the first match is read.
                if (stmt.step() && !stmt.isNull(0)) stmt.getText(0) else null
            } finally {
                stmt.close()
            }
        }
        else -> {
            val statement = db.prepare("SELECT * FROM watch_records WHERE profileId=? AND playableId=? LIMIT 1")
            try {
                statement.bindText(1, profileId)
                statement.bindText(2, mediaType)
                // Indices are looked up by name on the prepared statement before stepping, so
                // SELECT * column order does not matter; a missing column throws here.
                val columnProfileId = getColumnIndexOrThrow(statement, "profileId")
                val columnPlayableId = getColumnIndexOrThrow(statement, "playableId")
                val columnContentId = getColumnIndexOrThrow(statement, "contentId")
                val columnType = getColumnIndexOrThrow(statement, "type")
                val columnTitle = getColumnIndexOrThrow(statement, "title")
                val columnSubtitle = getColumnIndexOrThrow(statement, "subtitle")
                val columnImage = getColumnIndexOrThrow(statement, "image")
                val columnChannelKey = getColumnIndexOrThrow(statement, "channelKey")
                val columnEpisodeId = getColumnIndexOrThrow(statement, "episodeId")
                val columnWatchedMs = getColumnIndexOrThrow(statement, "watchedMs")
                val columnPositionMs = getColumnIndexOrThrow(statement, "positionMs")
                val columnDurationMs = getColumnIndexOrThrow(statement, "durationMs")
                val columnCoverage = getColumnIndexOrThrow(statement, "coverage")
                val columnCompleted = getColumnIndexOrThrow(statement, "completed")
                val columnLastPlayedAt = getColumnIndexOrThrow(statement, "lastPlayedAt")
                if (statement.step()) {
                    // Only subtitle, image, channelKey and episodeId are read as nullable;
                    // completed is stored as an integer, so 1 maps to true and 0 to false.
                    WatchRecord(
                        profileId = statement.getText(columnProfileId),
                        playableId = statement.getText(columnPlayableId),
                        contentId = statement.getText(columnContentId),
                        type = statement.getText(columnType),
                        title = statement.getText(columnTitle),
                        subtitle = if (statement.isNull(columnSubtitle)) null else statement.getText(columnSubtitle),
                        image = if (statement.isNull(columnImage)) null else statement.getText(columnImage),
                        channelKey = if (statement.isNull(columnChannelKey)) null else statement.getText(columnChannelKey),
                        episodeId = if (statement.isNull(columnEpisodeId)) null else statement.getText(columnEpisodeId),
                        watchedMs = statement.getLong(columnWatchedMs),
                        positionMs = statement.getLong(columnPositionMs),
                        durationMs = statement.getLong(columnDurationMs),
                        coverage = statement.getText(columnCoverage),
                        completed = statement.getLong(columnCompleted).toInt() != 0,
                        lastPlayedAt = statement.getLong(columnLastPlayedAt)
                    )
                } else {
                    // No row for this profile and playable id gives null rather than an exception.
                    null
                }
            } finally {
                statement.close()
            }
        }
    }

    /**
     * Index 3 reaches the else branch, and playableId travels in the mediaType slot, which that
     * branch binds second.
     */
    companion object {
        /** Reads one watch record by profile and playable id (the else branch). */
        val SELECT_WATCH_RECORD_BY_PLAYABLE_ID: (SQLiteConnection, String, String) -> WatchRecord? = { connection, profileId, playableId ->
            CatalogQueries(profileId, 3, playableId).invoke(connection) as WatchRecord?
        }
    }
}
