/*
 * Adapts a five-argument callback to viewModel.recordWatch, forwarding session, start, end,
 * duration and the optional episode id in order.
 */
package app.navigation

import app.iptv.PlaybackSession
import app.playback.PlaybackViewModel

class LaunchPlaybackRequest(val viewModel: PlaybackViewModel) : (PlaybackSession, Long, Long, Long, Long?) -> Unit {
    override fun invoke(session: PlaybackSession, startMs: Long, endMs: Long, durationMs: Long, seriesEpisodeId: Long?) { viewModel.recordWatch(session, startMs, endMs, durationMs, seriesEpisodeId) }
}
