/*
 * Pages catalog entries from a raw query by limit and offset, reading each page through
 * CatalogEntryReader on a read-only connection outside a transaction.
 */
package app.cache2

import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.paging.LimitOffsetPagingSource
import androidx.room.util.performSuspending

class CatalogQueryFlow(
    sourceQuery: RoomRawQuery,
    val dao: CatalogSearchStore,
    private val database: RoomDatabase,
    tables: Array<String>,
    private val variant: Int,
) : LimitOffsetPagingSource<CachedMediaEntity>(sourceQuery, database, *tables) {

    // Refresh starts 45 items before the anchor position.
    override fun getRefreshKey(state: PagingState<Int, CachedMediaEntity>): Int? {
        // Example: anchor 100 refreshes from 55, anchor 30 is clamped to 0, and with no anchor it
        // returns null.
        return state.anchorPosition?.let { Integer.max(0, it - 45) }
    }

    override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int): List<CachedMediaEntity> =
        performSuspending(database, true, false, CatalogEntryReader(limitOffsetQuery, variant))
}
