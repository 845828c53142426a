/*
 * Maps a WatchRecord onto the fifteen placeholders of createQuery, in the column order that query
 * lists.
 */
package app.cache2

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import app.watch.WatchRecord

/**
 * The upsert adapter of watch_records (WatchRecordRepository's `cache`): a record replaces the
 * stored one with the same profile and playable id. [K] is the key type of the records it writes;
 * the caller's int argument (3) is kept but chooses nothing.
 */
class LruCache<K, V : Any>(@Suppress("unused") private val kind: Int) : EntityInsertAdapter<V>() {
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO watch_records (profileId, playableId, contentId, type, title, subtitle, image, " +
            "channelKey, episodeId, watchedMs, positionMs, durationMs, coverage, completed, lastPlayedAt) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    override fun bind(statement: SQLiteStatement, entity: V) {
        // Any entity that is not a WatchRecord fails this cast with a ClassCastException.
        val record = entity as WatchRecord
        statement.bindText(1, record.profileId)
        statement.bindText(2, record.playableId)
        statement.bindText(3, record.contentId)
        statement.bindText(4, record.type)
        statement.bindText(5, record.title)
        // The four nullable text columns share one loop in which index i goes to placeholder 6 +
        // i, so subtitle is 6 and episodeId is 9; a null value binds NULL.
        listOf(record.subtitle, record.image, record.channelKey, record.episodeId).forEachIndexed { i, value ->
            if (value == null) statement.bindNull(6 + i) else statement.bindText(6 + i, value)
        }
        statement.bindLong(10, record.watchedMs)
        statement.bindLong(11, record.positionMs)
        statement.bindLong(12, record.durationMs)
        statement.bindText(13, record.coverage)
        // SQLite has no boolean type, so completed is stored as 1 or 0.
        statement.bindLong(14, if (record.completed) 1L else 0L)
        statement.bindLong(15, record.lastPlayedAt)
    }
}
