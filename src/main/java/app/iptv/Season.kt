package app.iptv

/**
 * Detailed representation of a series' season.
 */
data class Season(
    val number: Int,
    val episodes: List<Episode>
)
