/*
 * Groups media entries into four lists and derives emptiness, a total count and one merged list
 * from them.
 */
package app.iptv

data class Catalog(
    val live: List<MediaEntry> = emptyList(),
    val movies: List<MediaEntry> = emptyList(),
    val series: List<MediaEntry> = emptyList(),
    val replays: List<MediaEntry> = emptyList()
) {
    val isEmpty: Boolean get() = live.isEmpty() && movies.isEmpty() && series.isEmpty() && replays.isEmpty()
    val isNotEmpty: Boolean get() = !isEmpty
    /**
     * Builds a new list on each call, with live first and then movies, series and replays, so its
     * size equals count.
     */
    fun flatten(): ArrayList<MediaEntry> = ArrayList<MediaEntry>(live).apply {
        addAll(movies)
        addAll(series)
        addAll(replays)
    }
    val count: Int get() = live.size + movies.size + series.size + replays.size
    /** The live channels' category names, each once, in catalogue order. */
    val liveCategories: List<String> get() = live.mapNotNull { it.category }.distinct()
}
