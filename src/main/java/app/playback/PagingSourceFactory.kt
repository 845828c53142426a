/*
 * Builds a catalog paging source for index 0; any other index yields the list size.
 */
package app.playback

import app.iptv.MediaEntry

class PagingSourceFactory(
    private val index: Int,
    private val list: List<MediaEntry>,
) : () -> Any {
    override fun invoke(): Any =
        when (index) {
            0 -> CatalogPagingSource(list)
            else -> list.size
        }
}
