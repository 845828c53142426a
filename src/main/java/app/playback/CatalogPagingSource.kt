/*
 * Pages an in-memory list of media entries by integer offset, answering prepend, append and
 * refresh loads with sublists of that list.
 */
package app.playback

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.iptv.MediaEntry

class CatalogPagingSource(
    private val items: List<MediaEntry>,
) : PagingSource<Int, MediaEntry>() {
    override fun getRefreshKey(state: PagingState<Int, MediaEntry>): Int? = state.anchorPosition?.let { (it - 45).coerceAtLeast(0) }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MediaEntry> {
        // A prepend with key 90 and loadSize 45 reads items 45 until 90; append and refresh start
        // at the key, or at 0 when the key is null.
        val offset = if (params is LoadParams.Prepend) (params.key - params.loadSize).coerceAtLeast(0) else params.key ?: 0
        if (offset >= items.size) return LoadResult.Page(emptyList(), null, null)
        val end = if (params is LoadParams.Prepend) params.key.coerceAtMost(items.size) else (offset + params.loadSize).coerceAtMost(items.size)
        return LoadResult.Page(
            items.subList(offset, end),
            if (offset == 0) null else offset,
            if (end < items.size) end else null,
        )
    }
}
