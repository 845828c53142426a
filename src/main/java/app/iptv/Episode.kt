/*
 * Holds one series episode with its season and episode numbers, its stream URL and optional
 * details.
 */
package app.iptv

data class Episode(
    val id: String,
    val seasonNumber: Int,
    val episodeNumber: Int,
    val title: String,
    val summary: String?,
    val image: String?,
    val streamUrl: String,
    val duration: String?
)
