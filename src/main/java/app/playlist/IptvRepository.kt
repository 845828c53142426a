/*
 * Declares the contract the screens and view models use for content. Suspend calls cover history,
 * preferences, playback records, search, sync, provider tests and detail lookups. Flows carry
 * settings, favourites, catalogue, history, positions and guide data. The three StateFlow members
 * always hold a current value that can be read at once, while the plain Flow members produce
 * values only while collected. ContentRepository is only another name for this interface, so
 * either name can be implemented or injected.
 */
package app.playlist

import app.iptv.AppSettingsState
import app.iptv.Catalog
import app.iptv.IptvProfile
import app.iptv.LiveQuality
import app.iptv.MediaEntry
import app.iptv.PlaybackHistoryEntry
import app.iptv.PlaybackSession
import app.iptv.PreferenceUpdate
import app.iptv.ProviderProbeResult
import app.iptv.SeriesDetails
import app.iptv.ThemeMode
import app.watch.WatchRecord
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/** The name PlaybackViewModel and its factory give the repository: one thing with IptvRepository. */
typealias ContentRepository = IptvRepository

/** What the screens ask of the IPTV repository (XtreamRepository). */
interface IptvRepository {
    /**
     * Clears the whole playback history at once; removeHistory below removes a single content and
     * its position.
     */
    suspend fun clearWatchHistory()

    /**
     * Applies one PreferenceUpdate to the stored preferences, the store that settingsFlow reads.
     */
    suspend fun updatePreferences(update: PreferenceUpdate)

    /**
     * Records one watch of session with the milliseconds watched and the position and duration
     * reached. The last value is nullable and may be absent.
     */
    suspend fun recordPlayback(session: PlaybackSession, watchedMs: Long, positionMs: Long, durationMs: Long, knownDurationMs: Long?)

    /**
     * Looks up catalogue entries for query; limit is the number of results the caller asks for.
     */
    suspend fun search(query: String, limit: Int): List<MediaEntry>

    /** The colour theme (theme_mode). */
    val theme: Flow<ThemeMode>

    /** The app settings as stored (SettingsRepository.toSettings). */
    val settingsFlow: Flow<AppSettingsState>

    /** The favourite entries of the catalogue in memory, by id, each marked favourite. */
    val favoritesFlow: Flow<Map<String, MediaEntry>>

    /** The favourite ids (favorite_ids), which the catalogue filter marks and puts first. */
    val hiddenIds: Flow<Set<String>>

    /** The active playlist profile (server, account), null without one. */
    val serverConfig: Flow<IptvProfile?>

    /** The stored playback history (playback_history). */
    val history: Flow<List<PlaybackHistoryEntry>>

    /** The watch records of the active profile (watch_records), the latest played first; none without a profile. */
    val watchRecords: Flow<List<WatchRecord>>

    /** Ids of the recently played contents, the latest first. */
    val recentIds: Flow<List<String>>

    /** The catalogue in memory. */
    val catalog: StateFlow<Catalog>

    /** The live quality the provider side prefers when the setting is AUTO. */
    val liveQuality: Flow<LiveQuality>

    /** The last live channel played (last_live_channel), null before any. */
    val lastLiveChannel: Flow<String?>

    /** The last catalogue sync message ("Catalogue synchronisé …" or the error), null before any. */
    val catalogStatus: StateFlow<String?>

    /** The categories of the catalogue in memory, in the order they first appear. */
    val categories: Flow<List<String>>

    /** The recent searches of the active profile (recent_searches_<profile>), the latest first. */
    val searchHistory: Flow<List<String>>

    /** The EPG programmes of the active profile (epg_programs), sorted by start. */
    val programmes: StateFlow<List<app.iptv.EpgProgram>>

    /** Forgets the recent searches of the active profile. */
    suspend fun clearRecentSearches()

    /** The stored resume positions by content id (playback_positions). */
    val positions: Flow<Map<String, Long>>

    /** Syncs the active profile's catalogue from its provider again. XtreamRepository's is refresh() (app/playlist/ProfileSyncJob.kt). */
    suspend fun refreshCatalog()

    /** Tests the active provider (ProviderProbe). */
    suspend fun testProvider(): ProviderProbeResult

    /** The entry with the stream URL it plays (kept encrypted in the cache), null when it has none. */
    suspend fun resolvePlaybackUrl(entry: MediaEntry): MediaEntry?

    /**
     * A series' seasons and episodes from the provider (get_series_info). XtreamRepository's is
     * loadSeriesDetails (app/playback/SeriesCoroutine.kt).
     */
    suspend fun fetchDetails(entry: MediaEntry): SeriesDetails

    /** A movie with the details the provider gives (get_vod_info); the entry itself when there are none. */
    suspend fun enrichMovie(entry: MediaEntry): MediaEntry

    /** Adds one entry to the playback history (playback_history, the last 100 kept). */
    suspend fun addHistory(entry: PlaybackHistoryEntry)

    /** Removes a content from the playback history and its resume position. */
    suspend fun removeHistory(contentId: String)
}
