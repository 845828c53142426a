/*
 * Holds the discovery shelves and picks up to eight featured entries from the first non-empty pair
 * (new, then best, then general movies and series), unique by id.
 */
package app.playback

import app.iptv.MediaEntry

data class DiscoveryShelves(
    val newMovies: List<MediaEntry>,
    val newSeries: List<MediaEntry>,
    val bestMovies: List<MediaEntry>,
    val bestSeries: List<MediaEntry>,
    val movies: List<MediaEntry>,
    val series: List<MediaEntry>,
) {
    fun featuredItems(): List<MediaEntry> =
        (
            newMovies.take(4) + newSeries.take(4)
        ).ifEmpty {
            bestMovies.take(4) + bestSeries.take(4)
        }.ifEmpty {
            movies.take(4) + series.take(4)
        }.distinctBy { it.id }.take(8)
}
