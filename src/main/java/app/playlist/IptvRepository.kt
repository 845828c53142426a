package app.playlist

import app.iptv.MediaEntry
import app.iptv.PlaybackSession
import app.iptv.PreferenceUpdate

/** What the screens ask of the IPTV repository (XtreamRepository). */
interface IptvRepository {
    suspend fun clearWatchHistory()

    suspend fun updatePreferences(update: PreferenceUpdate)

    suspend fun recordPlayback(session: PlaybackSession, watchedMs: Long, positionMs: Long, durationMs: Long, knownDurationMs: Long?)

    suspend fun search(query: String, limit: Int): List<MediaEntry>
}
