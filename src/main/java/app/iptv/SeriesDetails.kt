/*
 * Describes a series with its seasons and can total their episodes.
 */
package app.iptv

data class SeriesDetails(
    val id: String,
    val title: String,
    val summary: String?,
    val cover: String?,
    val backdrop: String?,
    val releaseYear: Int?,
    val rating: Double?,
    val seasons: List<Season>
) {
    /**
     * Adds up each season's episode list size; seasons of 3 and 5 episodes give 8, and no seasons
     * give 0.
     */
    fun episodeCount(): Int = seasons.sumOf { it.episodes.size }
}
