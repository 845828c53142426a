/*
 * Runs one of two coroutine bodies, each of which computes its whole result in one pass without
 * suspending. A caller invokes the object with a value and a continuation. invoke builds a fresh
 * copy through create and runs that copy's invokeSuspend directly, so the body does not run on the
 * instance invoke was called on. Both bodies only read the two lists given at construction and
 * return a new object: a DiscoveryShelves value for kind 0, and a list of LiveDiscoveryCardModel
 * for any other kind.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.playback

import app.catalog.screen.ChannelCatalog
import app.catalog.screen.LiveCategoryCatalog
import app.catalog.screen.LiveDiscoveryCardModel
import app.iptv.MediaEntry
import java.time.Year
import java.util.ArrayList
import java.util.HashMap
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

// Kind 0 builds the discovery shelves from movies and series, each capped at 24 items.
// Kind 1 tags each channel of the second list with live categories and builds one card per
// category that got at least one channel; ids in the first list mark popular channels.
class LiveTagsBuilder(
    private val movies: List<Any?>,
    private val series: List<Any?>,
    completion: Continuation<Any?>?,
    private val kind: Int
    ) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * The value argument is ignored. The copy keeps the same lists and takes the new completion,
     * and any kind other than 0 becomes 1.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return when (kind) {
            0 -> LiveTagsBuilder(movies, series, completion as Continuation<Any?>, 0)
            else -> LiveTagsBuilder(movies, series, completion as Continuation<Any?>, 1)
        }
    }

    /**
     * p2 must be a Continuation; otherwise the cast throws before any work is done.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val k = this.kind
        return when(k) {
            0->(create(p1, p2 as Continuation<*>) as LiveTagsBuilder).invokeSuspend(Result.success(Unit))
            else->(create(p1, p2 as Continuation<*>) as LiveTagsBuilder).invokeSuspend(Result.success(Unit))
        }
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val k = this.kind
        val liveMovies = this.movies
        val series = this.series
        when (k) {
            0 -> {
                // Rethrows the failure carried by the result. invoke always passes a success, so
                // this only matters when the body is resumed some other way.
                result.getOrThrow()
                @Suppress("UNCHECKED_CAST") val movieList = liveMovies as List<MediaEntry>
                @Suppress("UNCHECKED_CAST") val seriesList = series as List<MediaEntry>
                // The current year comes from the system clock. With the same input, the
                // year-filtered shelves can change when the year rolls over, for example from 2024
                // to 2025.
                val recentYear = Year.now().getValue()
                // The arguments come in this order: recent movies, recent series, the
                // filtered-and-deduplicated pair, then the deduplicated pair. take(24) leaves
                // shorter lists as they are.
                return DiscoveryShelves(
                    ReleaseYearFilters.filterByYear(recentYear, movieList).take(24),
                    ReleaseYearFilters.filterByYear(recentYear, seriesList).take(24),
                    ReleaseYearFilters.filterAndDedupe(movieList).take(24),
                    ReleaseYearFilters.filterAndDedupe(seriesList).take(24),
                    ReleaseYearFilters.dedupe(movieList).take(24),
                    ReleaseYearFilters.dedupe(seriesList).take(24)
                )
            }
            else -> {
                result.getOrThrow()
                val movieList = liveMovies
                val seriesList = series
                val items = movieList
                // Membership is tested against each channel's id, so the first list has to hold
                // ids, not entries, for channels to be marked popular through it.
                val byId = items.toHashSet()
                val catalogCategories = LiveCategoryCatalog.liveCategories
                val counts = HashMap<String, Int>(catalogCategories.size)
                val images = HashMap<String, String>(catalogCategories.size)
                for (item in seriesList) {
                    val tagged = item as MediaEntry
                    // This is the size of the popular list, not of the channel list, so it is the
                    // same for every channel.
                    val totalItems = items.size
                    val poster = tagged.image
                    val key = ChannelCatalog.normalizeTitle(tagged)
                    val score = ChannelCatalog.channelPriority(key)
                    val query = ChannelCatalog.normalizeWithSubtitle(tagged)
                    val slugs = ArrayList<String>(6)
                    // A channel is popular if its id is listed, or if fewer than 8 popular ids
                    // were given and its priority score is 15 or less. With 5 ids, a channel
                    // scoring 10 qualifies without being listed; with 8 ids, it does not.
                    val popular =
                        byId.contains(tagged.id) || (totalItems < 8 && score <= 15)

                    if (popular) {
                        slugs.add("__phnx_live_popular__")
                    }

                    // A score of 25 or less adds both this slug and the generalist one. At score
                    // 20 both apply; at score 30, generalist still needs a misc keyword.
                    if (score <= 25) {
                        slugs.add("__phnx_live_tnt__")
                    }

                    if (ChannelCatalog.containsAny(query, ChannelCatalog.franceChannels)) {
                        slugs.add("__phnx_live_france_tv__")
                    }

                    if (score <= 25 || ChannelCatalog.containsAny(
                            query,
                            ChannelCatalog.miscKeywords
                        )
                    ) {
                        slugs.add("__phnx_live_generalist__")
                    }

                    if (ChannelCatalog.containsAny(query, ChannelCatalog.documentaryKeywords)) {
                        slugs.add("__phnx_live_documentary__")
                    }

                    if (ChannelCatalog.containsAny(query, ChannelCatalog.sportKeywords)) {
                        slugs.add("__phnx_live_football__")
                    }

                    if (ChannelCatalog.containsAny(query, ChannelCatalog.cinemaKeywords)) {
                        slugs.add("__phnx_live_cinema__")
                    }

                    if (ChannelCatalog.containsAny(query, ChannelCatalog.kidsKeywords)) {
                        slugs.add("__phnx_live_youth__")
                    }

                    if (ChannelCatalog.containsAny(query, ChannelCatalog.animeKeywords)) {
                        slugs.add("__phnx_live_anime__")
                    }

                    if (ChannelCatalog.containsAny(query, ChannelCatalog.newsKeywords)) {
                        slugs.add("__phnx_live_news__")
                    }

                    if (ChannelCatalog.containsAny(query, ChannelCatalog.musicKeywords)) {
                        slugs.add("__phnx_live_music__")
                    }

                    for (currentSlug in slugs) {
                        // Each slug is added at most once per channel, so a count is the number of
                        // channels that carry that slug.
                        counts[currentSlug] = (counts[currentSlug] ?: 0) + 1

                        // The first channel with a non-blank image gives the category its image
                        if (!images.containsKey(currentSlug) && poster != null && !poster.isBlank()) {
                            images[currentSlug] = poster
                        }
                    }
                }

                // Keep the categories that matched at least one channel.
                val liveCategoryList = catalogCategories
                val destination = ArrayList<LiveDiscoveryCardModel>()

                // Cards follow the order of LiveCategoryCatalog.liveCategories. Slugs that match
                // no category id are counted but never become a card.
                for (def in liveCategoryList) {
                    val itemCount = counts[def.id]

                    val dataModel =
                        if (itemCount == null) {
                            null
                        } else {
                            // The image is null when no channel in the category had a non-blank
                            // image.
                            LiveDiscoveryCardModel(def, itemCount, images[def.id])
                        }

                    if (dataModel != null) {
                        destination.add(dataModel)
                    }
                }

                return destination
            }
        }
    }
}
