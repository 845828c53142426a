/*
 * Bundles the playing media with its optional series, current episode and following episode.
 */
package app.iptv

data class PlaybackSession(
    val media: MediaEntry,
    val series: SeriesDetails?,
    val episode: Episode?,
    val nextEpisode: Episode?
)
