/*
 * Builds a paged shelf of live channels or movies. It waits briefly on a non-blank query, then
 * narrows the list by group and search term. Live results become channel cards, while movie
 * results have duplicate titles removed. The results are then emitted as pages of 45.
 */
package app.playback

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.catalog.screen.ChannelCatalog
import app.iptv.Catalog
import app.iptv.ContentType
import app.iptv.MediaEntry
import app.titles.matchesTerm
import app.titles.removeDuplicateTitles
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlin.coroutines.coroutineContext

internal suspend fun FlowCollector<PagingData<MediaEntry>>.loadShelf(
    pending: Catalog,
    query: String,
    type: ContentType,
    group: String?,
) {
    // A non-blank query waits 250 ms first, so a cancellation during typing ends the work before
    // any matching runs; blank queries skip the wait.
    if (!query.isBlank()) delay(250)
    // Every type other than LIVE, series included, reads from the movies list.
    val source = if (type == ContentType.LIVE) pending.live else pending.movies
    val scoped = source.filter { group == null || it.category == group }
    val searched = scoped.filterIndexed { index, item ->
        // Large catalogs: check for cancellation periodically while matching.
        if (index % 256 == 0) coroutineContext.ensureActive()
        if (type == ContentType.LIVE) item.matchesTerm(query.trim())
        else item.matchesTerm(query.trim(), isFuzzy = false)
    }.let { primary ->
        // Movies fall back to fuzzy matching when the strict search finds nothing.
        if (type != ContentType.MOVIE || query.isBlank() || primary.isNotEmpty()) primary
        else scoped.filter { it.matchesTerm(query.trim(), isFuzzy = true) }
    }.filter { group == null || it.category == group }
    val finalItems = if (type == ContentType.LIVE) {
        ChannelCatalog.buildCards(searched)
    } else {
        searched.removeDuplicateTitles()
    }
    emitAll(Pager(PagingConfig(45)) { CatalogPagingSource(finalItems) }.flow)
}
