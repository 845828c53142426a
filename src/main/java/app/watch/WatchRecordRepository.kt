/*
 * Reads and writes watch records through a Room database. updateWatchRecord reads the stored row,
 * merges coverage ranges, adds clamped elapsed time, decides completion and writes the result; the
 * other two methods delete or stream one profile's rows.
 */
package app.watch

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import app.playback.ProfileDataAction
import kotlinx.coroutines.flow.Flow
import androidx.room.util.performSuspending
import app.cache2.CatalogQueries
import app.cache2.LruCache
import java.util.concurrent.TimeUnit
import kotlin.math.max

class WatchRecordRepository(private val transactor: RoomDatabase) {

    private val cache = LruCache<String, WatchRecord>(3)

    suspend fun updateWatchRecord(record: WatchRecord, elapsedMs: Long, limitMs: Long?, ratio: Double): Unit {
        val profileId = record.profileId
        val playableId = record.playableId
        val query = CatalogQueries.SELECT_WATCH_RECORD_BY_PLAYABLE_ID
        // Read-only and outside a transaction; null when no row exists, so coverage starts empty
        // and watched time at 0.
        val existing = performSuspending(transactor, true, false) { connection ->
            query(connection, profileId, playableId)
        }
        val coverage = existing?.coverage.orEmpty()
        // Tokens that are not two numbers, start below 0 or end not after start are dropped, so
        // "0:500,x,900:900" keeps only 0:500.
        val coverageRanges = coverage.split(",").mapNotNull { token ->
            val parts = token.split(":").mapNotNull { it.toLongOrNull() }
            if (parts.size != 2) null else {
                val start = parts[0]
                val end = parts[1]
                if (start < 0 || end <= start) null else start to end
            }
        }.toMutableList()
        val positionMs = record.positionMs
        // A new range from limitMs to positionMs is added only for a non-negative limit below the
        // position.
        if (limitMs != null && limitMs >= 0 && positionMs > limitMs) {
            coverageRanges.add(limitMs to positionMs)
        }
        // Ranges that touch or lie at most 250 ms apart are merged into one.
        val merged = mutableListOf<Pair<Long, Long>>()
        coverageRanges.sortedWith(compareBy({ it.first }, { it.second })).forEach { range ->
            val last = merged.lastOrNull()
            // E.g. 0:1000 and 1200:2000 merge into 0:2000, while 3000:4000 starts more than 250
            // past 2000 and stays apart.
            if (last != null && range.first <= last.second + 250) {
                merged[merged.lastIndex] = last.first to max(last.second, range.second)
            } else {
                merged.add(range)
            }
        }
        val coverageString = merged.joinToString(",", transform = RangeFormatter)
        // A positive duration in the update wins, else the stored one, else 0.
        val finalDuration = (record.durationMs.takeIf { it > 0 } ?: existing?.durationMs)
            ?: 0L
        // Each update adds at most one minute: elapsed 90000 adds 60000, a negative one adds 0.
        val finalWatchedMs = (existing?.watchedMs ?: 0L) + elapsedMs.coerceIn(0, TimeUnit.MINUTES.toMillis(1))
        var coverageSum = 0L
        // Sums range lengths, e.g. 0:2000,3000:4000 gives 3000.
        coverageString.split(",").forEach { token ->
            val parts = token.split(":").mapNotNull { it.toLongOrNull() }
            if (parts.size == 2) {
                val length = parts[1] - parts[0]
                if (length > 0) coverageSum += length
            }
        }
        // A stored completed stays true; else ratio is clamped to 0.8..0.99, so duration 3500 with
        // ratio 0.5 needs 2800, which a sum of 3000 meets.
        val finalCompleted = if (existing?.completed == true) {
            true
        } else if (finalDuration > 0) {
            coverageSum >= (finalDuration * ratio.coerceIn(0.8, 0.99))
        } else {
            false
        }
        val finalRecord = record.copy(
            watchedMs = finalWatchedMs,
            durationMs = finalDuration,
            coverage = coverageString,
            completed = finalCompleted
        )
        // Written inside a transaction through cache.insert with the final record.
        performSuspending(transactor, false, true) { connection ->
            cache.insert(connection, finalRecord)
        }
    }

    /** Forgets the watch history of one profile. */
    suspend fun deleteForProfile(profileId: String) {
        performSuspending(transactor, false, true) { connection ->
            connection.prepare("DELETE FROM watch_records WHERE profileId = ?").use { statement ->
                statement.bindText(1, profileId)
                statement.step()
            }
        }
    }

    /**
     * The watch records of one profile, the latest played first (ProfileDataAction kind 7), read again each time
     * watch_records changes: the form Room gives a query that returns a Flow.
     */
    @Suppress("UNCHECKED_CAST")
    fun observeForProfile(profileId: String): Flow<List<WatchRecord>> =
        createFlow(transactor, false, arrayOf("watch_records")) { connection ->
            ProfileDataAction(profileId, 7).invoke(connection) as List<WatchRecord>
        }
}
