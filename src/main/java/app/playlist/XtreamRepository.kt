/*
 * Keeps one active playlist profile's catalogue and EPG programme list in memory, and exposes the
 * stored profiles, settings, favourites, history and watch records as flows. When the active
 * profile id changes, the collector started in init loads that profile's catalogue from the cache,
 * syncs it into the cache's index, then loads programmes and attaches current and next titles to
 * the live entries. collectLatest cancels a run still in progress when the id changes again.
 * catalogMutex keeps loadedProfileId and _catalog changing together across loading and reset.
 * Movie details come from the provider's player_api.php endpoint, and recent searches are stored
 * under a preference key built from the active profile id.
 */
package app.playlist

import app.settings.SettingsRepository
import ea.PerformanceProfile
import api.ApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import app.cache2.CatalogRepository
import android.content.Context
import app.scheduler.JsonUtils
import app.watch.WatchRecord
import app.watch.WatchRecordRepository
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import epg.XmltvParser
import app.iptv.Catalog
import app.iptv.ContentType
import app.iptv.EpgProgram
import app.iptv.IptvProfile
import app.iptv.LiveQuality
import app.iptv.MediaEntry
import app.iptv.PlaybackSession
import app.iptv.PreferenceUpdate
import app.iptv.AppSettingsState
import app.iptv.PlaybackHistoryEntry
import app.iptv.ProviderProbeResult
import app.iptv.ThemeMode
import app.iptv.SeriesDetails
import app.playback.loadSeriesDetails
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * The opt-in is needed for flatMapLatest, used by activeProfile and watchRecords.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class XtreamRepository(
    internal val client: ApiService,
    internal val store: SettingsRepository,
    appContext: Context?,
    private val xmltvParser: XmltvParser?,
    internal val cache: CatalogRepository,
    private val watchRepository: WatchRecordRepository?,
    serverConfig: ServerConfig?,
    internal val performanceProfile: PerformanceProfile
) : IptvRepository {
    internal val api: ApiService get() = client

    @Volatile
    internal var loadedProfileId: String? = null

    /**
     * When set, enrichMovie uses this profile as it is, without the Xtream type check it applies
     * to currentProfile. resetProfiles clears it.
     */
    var selectedProfile: IptvProfile? = null

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the scope, so the init
     * collector survives failures in other work launched here.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // Guards index building
    internal val indexMutex = Mutex()

    // Guards catalog loading
    private val catalogMutex = Mutex()

    val profiles = store.profilesFlow
    val activeProfileId = store.activeProfileFlow
    val playbackHistory = store.historyFlow
    val favorites = store.favoritesFlow
    val playbackSettings = store.preferencesFlow
    val episodePositions = store.playbackFlow

    /**
     * flatMapLatest drops the old profiles mapping on each id change. It emits null when the id is
     * null or no stored profile has that id.
     */
    val activeProfile: Flow<IptvProfile?> = activeProfileId.flatMapLatest { id ->
        profiles.map { list -> list.firstOrNull { it.id == id } }
    }

    /**
     * Emits an empty list while no profile is active or no watch repository was supplied.
     */
    override val watchRecords: Flow<List<WatchRecord>> = activeProfileId.flatMapLatest { id ->
        if (id == null || watchRepository == null) flowOf(emptyList()) else watchRepository.observeForProfile(id)
    }

    /**
     * HD is used when no server config was given.
     */
    val quality: Flow<LiveQuality> = serverConfig?.quality ?: flowOf(LiveQuality.HD)

    /**
     * Written by loadCatalog, refreshProgrammes and resetProfiles; read-only callers get catalog.
     */
    internal val _catalog = MutableStateFlow(Catalog())
    override val catalog: StateFlow<Catalog> = _catalog.asStateFlow()

    internal val _programmes = MutableStateFlow<List<EpgProgram>>(emptyList())
    override val programmes: StateFlow<List<EpgProgram>> = _programmes.asStateFlow()


    init {
        scope.launch {
            // The steps run in order: buildIndex indexes the catalogue just loaded, and
            // refreshProgrammes must come last because it copies whatever _catalog holds. A null
            // id does nothing, so the old catalogue stays in memory until resetProfiles clears it.
            activeProfileId.collectLatest { profileId ->
                if (profileId != null) {
                    val loaded = loadCatalog(profileId)
                    buildIndex(profileId, loaded)
                    refreshProgrammes(profileId)
                }
            }
        }
    }

    /**
     * Takes a single snapshot of each flow. It returns null when no id is active or the id matches
     * no stored profile.
     */
    internal suspend fun currentProfile(): IptvProfile? {
        val profileId = activeProfileId.first() ?: return null
        return profiles.first().firstOrNull { it.id == profileId }
    }

    /** The stored playlist profiles (ActivationRepository's profile sync). */
    suspend fun saveProfile(profile: IptvProfile, activate: Boolean) {
        // Making it the active profile sets off the collector in init, which loads its catalogue.
        store.updateSettings(profile, activate)
    }

    /** Forgets the stored profiles and the catalogue in memory (a revoked or expired device). */
    suspend fun resetProfiles() {
        // The stored profiles are cleared before the lock is taken. The in-memory state is cleared
        // afterwards under catalogMutex, so a load already running finishes first and its result
        // is then overwritten.
        store.clearProfiles()
        catalogMutex.withLock {
            loadedProfileId = null
            selectedProfile = null
            _catalog.value = Catalog()
            _programmes.value = emptyList()
        }
    }

    /** As resetProfiles, and the cached catalogue of every profile goes too (the user profile was deleted). */
    suspend fun deleteAllProfiles() {
        resetProfiles()
        // The in-memory state is reset first, then the cache drops every profile's catalogue.
        cache.clearCatalog()
    }

    internal suspend fun loadCatalog(profileId: String): Catalog = catalogMutex.withLock {
        val current = _catalog.value
        // Example: with profile A loaded and non-empty, a call for A returns at once without
        // touching the cache. A call for B falls through to the fetch.
        if (loadedProfileId == profileId && current.isNotEmpty) {
            return@withLock current
        }
        // The second argument is passed as false on every call made from this file.
        val loaded = cache.fetchCatalog(profileId, false)
        // An unloaded result is published only in place of another profile's catalog, so a failed
        // refetch for the same profile leaves its catalog and loadedProfileId in place.
        if (loaded.isNotEmpty || loadedProfileId != profileId) {
            // Example: A is loaded and B's fetch returns empty. The empty catalogue is published
            // and loadedProfileId becomes B, so A's entries never show under B.
            _catalog.value = loaded
            loadedProfileId = profileId
        }
        loaded
    }

    /**
     * Returns false when user_info is missing or is not an object. auth counts only as the number
     * 1 or the string "1". A missing status does not block: the null-receiver equals returns
     * false, so {"auth":1} alone counts as active, while {"auth":"1","status":"expired"} does not,
     * because case is ignored.
     */
    internal fun isUserActive(response: JsonObject): Boolean {
        val userInfo = response["user_info"]?.let { JsonUtils.jsonObjectOrNull(it) } ?: return false
        val auth = userInfo["auth"]?.jsonPrimitive
        val authorized = auth?.intOrNull == 1 || auth?.contentOrNull == "1"
        val status = userInfo["status"]?.jsonPrimitive?.contentOrNull
        return authorized &&
            !status.equals("Disabled", ignoreCase = true) &&
            !status.equals("Banned", ignoreCase = true) &&
            !status.equals("Expired", ignoreCase = true)
    }

    private suspend fun refreshProgrammes(profileId: String) {
        val now = System.currentTimeMillis()
        // Programmes are loaded for the current time. The list is published even when empty, which
        // clears any earlier profile's programmes.
        val programmes = cache.loadEntries(profileId, now)
        _programmes.value = programmes
        if (programmes.isNotEmpty()) {
            val current = _catalog.value
            // Programme data is attached to the live list only when both programmes and a
            // catalogue exist. The other lists are kept as they are.
            if (current.isNotEmpty) {
                _catalog.value = current.copy(live = attachProgrammes(current.live, programmes, now))
            }
        }
    }

    /**
     * addPathSegment percent-encodes the segment, and a base ending in a slash has its trailing
     * empty segment replaced. A base with path / therefore gives /player_api.php.
     */
    internal fun buildApiUrl(baseUrl: HttpUrl): String {
        return baseUrl.newBuilder()
            .addPathSegment("player_api.php")
            .build()
            .toString()
    }

    /**
     * indexMutex keeps two cache syncs from overlapping, for example when a profile switch races a
     * refresh.
     */
    internal suspend fun buildIndex(profileId: String, catalog: Catalog) = indexMutex.withLock {
        cache.syncCatalog(profileId, catalog)
    }

    /**
     * Returns the first four-digit run starting with 19 or 20. "2014-10-24" gives 2014, and null
     * or a string with no such run gives null.
     */
    internal fun extractYear(text: String?): Int? {
        if (text != null) {
            val match = YEAR_REGEX.find(text)
            if (match != null) {
                return match.value.toIntOrNull()
            }
        }
        return null
    }

    /**
     * Does nothing when no profile is active or no watch repository exists.
     */
    override suspend fun clearWatchHistory() {
        val profileId = activeProfileId.first() ?: return
        watchRepository?.deleteForProfile(profileId)
    }

    override suspend fun updatePreferences(update: PreferenceUpdate) {
        store.updatePreferences(update)
    }

    override suspend fun recordPlayback(
        session: PlaybackSession,
        watchedMs: Long,
        positionMs: Long,
        durationMs: Long,
        knownDurationMs: Long?
    ) {
        // Nothing is recorded when no time was watched, when history is disabled in preferences,
        // when no profile is active, or when no watch repository exists, checked in that order.
        if (watchedMs <= 0L) {
            return
        }
        val settings = store.preferencesFlow.first()
        if (!settings.historyEnabled) {
            return
        }
        val profileId = activeProfileId.first() ?: return
        val entry = session.media
        val episode = session.episode
        val series = session.series
        val liveKey = if (entry.type == ContentType.LIVE) liveChannelKey(entry) else null
        val records = watchRepository ?: return
        // Live entries are keyed by channel, so replays of one channel share one record. An
        // epgChannelId of " News.HD " becomes "live:news.hd".
        val itemId = liveKey?.let { "live:$it" } ?: entry.id
        // Episodes use the series id as parent so they group under their series.
        val parentId = series?.id ?: entry.id
        val type = entry.type.name
        val title = series?.title ?: entry.name
        // Example: season 2, episode 5, titled "Pilot", gives "S2 E5 · Pilot".
        val subtitle = if (episode != null) {
            "S${episode.seasonNumber} E${episode.episodeNumber} \u00b7 ${episode.title}"
        } else {
            entry.subtitle
        }
        val poster = series?.cover ?: entry.image
        val episodeId = episode?.id
        // Negative position and duration are clamped to zero before storing.
        val position = if (positionMs < 0L) 0L else positionMs
        val duration = if (durationMs < 0L) 0L else durationMs
        val record = WatchRecord(
            profileId, itemId, parentId, type, title, subtitle, poster, liveKey, episodeId,
            0L, position, duration, "", false, System.currentTimeMillis()
        )
        // Live channels carry no duration hint
        val durationHint = if (liveKey != null) null else knownDurationMs
        // A setting of 90 gives a ratio of 0.9.
        val completionRatio = settings.watchedCompletionPercent / 100.0
        records.updateWatchRecord(record, watchedMs, durationHint, completionRatio)
    }

    override suspend fun search(query: String, limit: Int): List<MediaEntry> {
        val profileId = activeProfileId.first() ?: return emptyList()
        // The search runs in the cache and is scoped to the active profile. No profile gives an
        // empty list.
        return cache.searchEntries(profileId, query, limit)
    }

    /** An unknown or missing theme name reads as PHNX_RED (SuspendLambdaSwitch kind 3). */
    override val theme: Flow<ThemeMode> = store._dataStoreFlow.map { prefs ->
        prefs[SettingsRepository.KEY_THEME_MODE]?.let { runCatching { ThemeMode.valueOf(it) }.getOrNull() } ?: ThemeMode.PHNX_RED
    }

    override val settingsFlow: Flow<AppSettingsState> get() = playbackSettings

    override val hiddenIds: Flow<Set<String>> get() = favorites

    /**
     * Recomputed whenever favourites or the catalogue changes. Favourite ids missing from the
     * current catalogue are dropped, each kept entry is flagged isFavorite, and for an id found in
     * several lists associate keeps the last one.
     */
    override val favoritesFlow: Flow<Map<String, MediaEntry>> = combine(favorites, catalog) { ids, current ->
        current.flatten().filter { it.id in ids }.associate { it.id to it.copy(isFavorite = true) }
    }

    override val serverConfig: Flow<IptvProfile?> get() = activeProfile

    override val history: Flow<List<PlaybackHistoryEntry>> get() = playbackHistory

    /**
     * Newest first. distinct keeps the first occurrence, so each content id appears once, at its
     * most recent position.
     */
    override val recentIds: Flow<List<String>> = playbackHistory.map { entries ->
        entries.sortedByDescending { it.updatedAt }.map { it.contentId }.distinct()
    }

    override val liveQuality: Flow<LiveQuality> get() = quality

    override val lastLiveChannel: Flow<String?> get() = store.lastChannelFlow

    internal val _catalogStatus = MutableStateFlow<String?>(null)
    override val catalogStatus: StateFlow<String?> = _catalogStatus.asStateFlow()

    /**
     * Categories come in catalogue order; null categories are dropped and duplicates removed.
     */
    override val categories: Flow<List<String>> = catalog.map { current -> current.flatten().mapNotNull { it.category }.distinct() }

    override val positions: Flow<Map<String, Long>> get() = episodePositions

    /** Recent searches are kept per active profile; missing or corrupt JSON reads as none (CoroutineBody kind 5 writes them). */
    override val searchHistory: Flow<List<String>> = store._dataStoreFlow.map { prefs ->
        val key = stringPreferencesKey("recent_searches_" + (prefs[SettingsRepository.KEY_ACTIVE_PROFILE] ?: ""))
        // A missing key decodes from "" and fails, giving an empty list. distinctUntilChanged
        // stops unrelated preference writes from re-emitting the same list.
        runCatching { store.json.decodeFromString(ListSerializer(String.serializer()), prefs[key] ?: "") }.getOrDefault(emptyList())
    }.distinctUntilChanged()

    override suspend fun testProvider(): ProviderProbeResult = ProviderProbe(this).probe()

    override suspend fun refreshCatalog() { refresh() }

    /** The stream URL is kept encrypted in the cache, not in the catalogue in memory. */
    override suspend fun resolvePlaybackUrl(entry: MediaEntry): MediaEntry? {
        // An entry that already has a URL is returned unchanged. Otherwise the URL is looked up by
        // active profile and entry id, and a blank or absent result gives null.
        if (!entry.streamUrl.isNullOrBlank()) return entry
        val profileId = activeProfileId.first() ?: return null
        val url = cache.getStreamUrl(profileId, entry.id)?.takeIf { it.isNotBlank() } ?: return null
        return entry.copy(streamUrl = url)
    }

    /**
     * Only movies are enriched; any other type, a profile that is not Xtream and a failed lookup
     * give the entry unchanged. Blank strings are skipped at every step.
     */
    override suspend fun enrichMovie(entry: MediaEntry): MediaEntry {
        if (entry.type != ContentType.MOVIE) return entry
        // selectedProfile wins when set; otherwise the active profile is used only if it is of the
        // Xtream type.
        val profile = selectedProfile ?: currentProfile()?.takeIf { it.type == app.iptv.ProfileType.XTREAM } ?: return entry
        val server = profile.serverUrl?.let { it.toHttpUrlOrNull() } ?: return entry
        val payload = runCatching {
            // Without a provider stream id, the entry id is sent with a "movie_" prefix removed,
            // so "movie_123" is sent as "123".
            client.getVodInfo(buildApiUrl(server), profile.username.orEmpty(), profile.password.orEmpty(),
                entry.providerStreamId ?: entry.id.removePrefix("movie_"))
        }.getOrNull() ?: return entry
        val info = payload["info"]?.let { JsonUtils.jsonObjectOrNull(it) }
        val movieData = payload["movie_data"]?.let { JsonUtils.jsonObjectOrNull(it) }
        fun text(obj: JsonObject?, key: String) = JsonUtils.stringOrNull(obj?.get(key))?.takeUnless { it.isBlank() }
        // Sources are tried in order: info plot, info description, movie_data plot, then the
        // existing description.
        val plot = text(info, "plot") ?: text(info, "description") ?: text(movieData, "plot") ?: entry.description
        val releaseDate = text(info, "releasedate") ?: text(info, "release_date") ?: text(movieData, "release_date")
        // Every field falls back to the entry's current value, so a sparse payload changes only
        // what it carries. The release year is taken from the release date text through
        // extractYear.
        return entry.copy(
            name = text(info, "name") ?: text(movieData, "name") ?: entry.name,
            image = text(info, "movie_image") ?: text(info, "cover_big") ?: text(movieData, "stream_icon") ?: entry.image,
            backdrop = JsonUtils.stringOrNull(info?.get("backdrop_path")) ?: JsonUtils.stringOrNull(payload["backdrop_path"]) ?: entry.backdrop,
            description = plot,
            subtitle = text(info, "genre") ?: entry.subtitle,
            releaseYear = extractYear(releaseDate) ?: entry.releaseYear,
            rating = JsonUtils.doubleOrNull(info?.get("rating")) ?: JsonUtils.doubleOrNull(movieData?.get("rating")) ?: entry.rating,
            duration = text(info, "duration") ?: text(movieData, "duration") ?: entry.duration,
        )
    }

    /**
     * Series details are loaded by loadSeriesDetails, an extension on this repository.
     */
    override suspend fun fetchDetails(entry: MediaEntry): SeriesDetails = loadSeriesDetails(entry)

    /** An entry with the same content and time replaces the old one; the list is kept in time order, the last 100. */
    override suspend fun addHistory(entry: PlaybackHistoryEntry) {
        // Example: stored [a@1, b@3] plus a@2 gives [a@1, a@2, b@3], while adding a@1 replaces the
        // stored a@1. takeLast keeps the newest 100.
        store.updatePreferences { prefs ->
            val list = store.decodeItems(prefs[SettingsRepository.KEY_RECENT_LIST].orEmpty())
                .filterNot { it.contentId == entry.contentId && it.updatedAt == entry.updatedAt }
                .plus(entry)
                .sortedBy { it.updatedAt }
                .takeLast(100)
            prefs[SettingsRepository.KEY_RECENT_LIST] = store.json.encodeToString(ListSerializer(PlaybackHistoryEntry.serializer()), list)
        }
    }

    override suspend fun removeHistory(contentId: String) {
        // The history entries and the saved position for the content are removed in one preference
        // update, so both are written together.
        store.updatePreferences { prefs ->
            val list = store.decodeItems(prefs[SettingsRepository.KEY_RECENT_LIST].orEmpty()).filterNot { it.contentId == contentId }
            prefs[SettingsRepository.KEY_RECENT_LIST] = store.json.encodeToString(ListSerializer(PlaybackHistoryEntry.serializer()), list)
            val positions = store.decodePositions(prefs[SettingsRepository.KEY_PLAYBACK_POSITIONS]) - contentId
            prefs[SettingsRepository.KEY_PLAYBACK_POSITIONS] =
                store.json.encodeToString(kotlinx.serialization.builtins.MapSerializer(String.serializer(), Long.serializer()), positions)
        }
    }

    /**
     * Recent searches are stored per active profile: the new query first, earlier copies removed
     * regardless of case, eight kept (CoroutineBody kind 5).
     */
    suspend fun addRecentSearch(query: String) {
        store.updatePreferences { prefs ->
            val key = stringPreferencesKey("recent_searches_" + (prefs[SettingsRepository.KEY_ACTIVE_PROFILE] ?: ""))
            val serializer = ListSerializer(String.serializer())
            val existing = runCatching { store.json.decodeFromString(serializer, prefs[key] ?: "") }.getOrDefault(emptyList())
            // Example: ["News", "sport"] plus "SPORT" gives ["SPORT", "News"]. The newest spelling
            // is kept.
            val updated = (listOf(query) + existing.filterNot { it.equals(query, ignoreCase = true) }).take(8)
            prefs[key] = store.json.encodeToString(serializer, updated)
        }
    }

    /** Recent searches are forgotten for the active profile only: its key is removed. */
    override suspend fun clearRecentSearches() {
        // Other profiles' recent-search keys are left untouched.
        store.updatePreferences { prefs ->
            prefs.remove(stringPreferencesKey("recent_searches_" + (prefs[SettingsRepository.KEY_ACTIVE_PROFILE] ?: "")))
        }
    }

    companion object {
        /**
         * The pattern has no word boundaries, so the year can sit inside longer text such as a
         * date.
         */
        private val YEAR_REGEX = Regex("(?:19|20)\\d{2}")

        /** Static entries of the Java suspension frames (ApplyContinuation, BindContinuation, FlushContinuation, LoadContinuation). */
        @JvmStatic suspend fun fetchInfo(repository: XtreamRepository, profileId: String, catalog: Catalog) = repository.buildIndex(profileId, catalog)
        /**
         * Each helper takes the repository explicitly and forwards to one member: buildIndex,
         * loadCatalog, refreshProgrammes or currentProfile.
         */
        @JvmStatic suspend fun refreshAccount(repository: XtreamRepository, profileId: String) = repository.loadCatalog(profileId)
        @JvmStatic suspend fun fetchListings(repository: XtreamRepository, profileId: String) = repository.refreshProgrammes(profileId)
        @JvmStatic suspend fun findCategory(repository: XtreamRepository) = repository.currentProfile()

        /** The channel a live entry plays: its EPG id when it has one, else its provider stream id, else its id. */
        internal fun liveChannelKey(entry: MediaEntry): String =
            entry.epgChannelId?.trim()?.takeIf { it.isNotEmpty() }?.lowercase() ?: entry.providerStreamId ?: entry.id

        // Fills in the current and next programme of every entry's EPG channel
        internal fun attachProgrammes(
            entries: List<MediaEntry>,
            programmes: List<EpgProgram>,
            now: Long
        ): List<MediaEntry> {
            // Programmes are matched to entries by exact channel id. An entry with no epgChannelId
            // or no programmes gets all four programme fields set to null, clearing older values.
            val byChannel = programmes.groupBy { it.channelId }
            return entries.map { entry ->
                val channelId = entry.epgChannelId
                val channelProgrammes = (if (channelId != null) byChannel[channelId] else null) ?: emptyList()
                // The current programme is the first in list order with start <= now < end.
                // Example: with 10:00–11:00 and 11:00–12:00 and now at 10:30, current is the first
                // one.
                val current = channelProgrammes.firstOrNull { now < it.endMs && it.startMs <= now }
                val nextStart = current?.endMs ?: now
                // The next programme is the first that starts at or after the current one's end,
                // or at or after now when nothing is airing. In the example above it is
                // 11:00–12:00.
                val next = channelProgrammes.firstOrNull { it.startMs >= nextStart }
                entry.copy(
                    programmeTitle = current?.title,
                    programmeNextTitle = next?.title,
                    programmeStartMs = current?.startMs,
                    programmeEndMs = current?.endMs
                )
            }
        }

        internal fun buildUrl(
            baseUrl: HttpUrl,
            first: String,
            second: String,
            third: String,
            fourth: String
        ): String {
            // The four segments are appended in argument order, each percent-encoded by
            // addPathSegment.
            return baseUrl.newBuilder()
                .addPathSegment(first)
                .addPathSegment(second)
                .addPathSegment(third)
                .addPathSegment(fourth)
                .build()
                .toString()
        }
    }
}
