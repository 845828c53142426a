package app.playback

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.iptv.AppSettingsState
import app.iptv.ThemeMode as AppTheme
import app.iptv.AudioPreference
import app.iptv.BufferProfile
import app.iptv.Catalog
import app.iptv.CatalogSyncFrequency
import app.iptv.ContentType
import app.iptv.DecoderProfile
import app.iptv.DeviceActivation
import app.iptv.Episode
import app.iptv.MediaEntry
import app.iptv.PlaybackSession
import app.iptv.LiveQuality as Quality
import app.iptv.SeriesDetails
import app.iptv.SortOrder as SubtitleMode
import app.iptv.Quality as TextScale
import app.iptv.player.ActionScope
import app.playlist.ContentRepository
import kotlinx.coroutines.flow.debounce
import app.tracking.PlaybackStartTask
import app.ui.DefaultFilter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import app.iptv.PlaybackHistoryEntry
import app.iptv.ProviderProbeResult
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.regex.Pattern
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import kotlinx.coroutines.flow.Flow
import androidx.datastore.preferences.core.MutablePreferences
import app.playlist.PlaylistUtils
import app.settings.SettingsRepository
import kotlinx.serialization.builtins.serializer
import app.settings.KeyUpdateBlock
import app.iptv.ProgramSearchHit

@OptIn(ExperimentalCoroutinesApi::class)
class PlaybackViewModel(
    internal val repository: ContentRepository,
    internal val activation: StateFlow<DeviceActivation>
) : ViewModel() {
    var loadJob: Job? = null

    var pendingItem: MediaEntry? = null

    private val helper = PlaybackHelper()

    internal val actionScope = ActionScope(viewModelScope)

    internal val searchQuery = MutableStateFlow("")

    val lastSearchQuery: StateFlow<String> = searchQuery.asStateFlow()

    internal val selectedItem = MutableStateFlow<PlaybackSession?>(null)

    internal val selectedMovie = MutableStateFlow<MediaEntry?>(null)

    val selectedMovieFlow: StateFlow<MediaEntry?> = selectedMovie.asStateFlow()

    internal val isLoading = MutableStateFlow(false)

    val isLoadingFlow: StateFlow<Boolean> = isLoading.asStateFlow()

    internal val lastPlayRequest = MutableStateFlow<MediaEntry?>(null)

    val lastPlayRequestFlow: StateFlow<MediaEntry?> = lastPlayRequest.asStateFlow()

    val selectedItemFlow: StateFlow<PlaybackSession?> = selectedItem.asStateFlow()

    internal val filterState = MutableStateFlow<Any>(DefaultFilter)

    val filterStateFlow: StateFlow<Any> = filterState.asStateFlow()

    internal val detailsState = MutableStateFlow<Any?>(null)

    val detailsFlow: StateFlow<Any?> = detailsState.asStateFlow()

    internal val episodeState = MutableStateFlow<Any?>(null)

    val episodeFlow: StateFlow<Any?> = episodeState.asStateFlow()

    internal val seriesState = MutableStateFlow<Any?>(null)

    val seriesFlow: StateFlow<Any?> = seriesState.asStateFlow()

    internal val showDetails = MutableStateFlow(false)

    val showDetailsFlow: StateFlow<Boolean> = showDetails.asStateFlow()

    internal val categoryState = MutableStateFlow(emptySet<String>())

    val categoryFlow: StateFlow<Set<String>> = categoryState.asStateFlow()

    var hasPendingLoad = false

    var activeChannelId: String? = null

    init {
        repository.theme.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), AppTheme.PHNX_RED)
    }

    /**
     * These defaults apply until settingsFlow first emits. Each shared flow here stops its
     * upstream 5 seconds after the last subscriber leaves, so a brief gap such as a configuration
     * change does not restart it.
     */
    val settings: StateFlow<AppSettingsState> = repository.settingsFlow.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        AppSettingsState(
            true, 10, true, true, 90, AudioPreference.ORIGINAL, SubtitleMode.OFF, true, BufferProfile.BALANCED,
            DecoderProfile.AUTO, false, null, TextScale.NORMAL, false, false, 7, 10, 10, Quality.AUTO, true, false,
            false, false, false, CatalogSyncFrequency.DAILY, emptySet(), emptySet(), emptySet()
        )
    )

    val favorites = repository.favoritesFlow.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyMap())

    init {
        repository.serverConfig.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)
    }

    val watchHistory = repository.history.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * Recomputed whenever recent ids, the catalog or the activation changes, with the work done on
     * Dispatchers.Default.
     */
    val recentItems = combine(repository.recentIds, repository.catalog, activation, ContentCombiner(4, null, 1))
        .flowOn(Dispatchers.Default)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    val liveQualityFlow = repository.liveQuality.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), Quality.HD)

    val catalogStatus = repository.catalogStatus

    /** The last live channel played (last_live_channel), which the launch resume reopens. */
    val lastLiveChannel = repository.lastLiveChannel

    init {
        repository.categories.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
        viewModelScope.launch { ViewModelCoroutine(0, this@PlaybackViewModel).run() }
    }

    val catalog = repository.catalog

    /**
     * Any change in the catalog, hidden ids, settings, live quality or activation filters the
     * whole catalog again. distinctUntilChanged skips equal settings emissions so they do not
     * trigger a refilter.
     */
    val filteredCatalog = combine(
        catalog,
        repository.hiddenIds,
        repository.settingsFlow.distinctUntilChanged(),
        liveQualityFlow,
        activation,
        CatalogFilter<Catalog>(0, null)
    ).flowOn(Dispatchers.Default)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), Catalog())

    internal val isRefreshing = MutableStateFlow(false)

    val isRefreshingFlow: StateFlow<Boolean> = isRefreshing.asStateFlow()

    internal val pendingAction = MutableStateFlow<Any?>(null)

    val pendingActionFlow: StateFlow<Any?> = pendingAction.asStateFlow()

    val searchHistory = combine(repository.searchHistory, activation, HistoryFilter(3, null))
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    // Bumped to run the current search again with the same query.
    internal val searchTrigger = MutableStateFlow(0)

    /**
     * mapLatest cancels a search still running when the query or trigger changes, so only the
     * newest query yields results. Those results then go through the same filter inputs as the
     * catalog.
     */
    val searchResults = combine(
        combine(searchQuery, searchTrigger, QueryTrigger(3, null))
            .mapLatest(SearchLoader(this, null, 2))
            .flowOn(Dispatchers.Default),
        repository.hiddenIds,
        repository.settingsFlow.distinctUntilChanged(),
        liveQualityFlow,
        activation,
        CatalogFilter<List<MediaEntry>>(1, null)
    ).flowOn(Dispatchers.Default)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * Suggestions use the debounced query, not every keystroke, together with the filtered catalog
     * and its status.
     */
    val searchSuggestions = combine(
        searchQuery.debounce(280L),
        filteredCatalog,
        catalogStatus,
        ContentCombiner(4, null, 0)
    ).flowOn(Dispatchers.Default)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * Cancels any pending channel action first, so a late result cannot bring back the session
     * cleared below.
     */
    fun stopPlayback() {
        actionScope.cancel()
        isLoading.value = false
        activeChannelId = null
        selectedItem.value = null
    }

    /**
     * A missing profile counts as not a child profile.
     */
    fun isChildProfile(): Boolean = activation.value.userProfile?.avatarId == "child"

    fun playMovie(item: MediaEntry) {
        // Non-movie entries and blocked titles are ignored without any callback. The last play
        // request is cleared before the new movie is selected.
        if (item.type == ContentType.MOVIE && canPlay(item)) {
            lastPlayRequest.value = null
            selectedMovie.value = item
            viewModelScope.launch(block = PlaybackStartTask(item, this, null, 1))
        }
    }

    fun openSeries(item: MediaEntry, onResult: (Boolean) -> Unit) {
        if (item.type == ContentType.SERIES && canPlay(item)) {
            viewModelScope.launch(block = SeriesLoader(this, null, item, onResult))
            return
        }
        // Reached for non-series entries and for titles blocked by canPlay.
        onResult(false)
    }

    /** Loads the series last opened again (its details route's retry after an error). */
    fun retrySeries() {
        pendingItem?.let { openSeries(it) {} }
    }

    // Child profiles only get kid-safe titles; adult titles are blocked when the setting is on.
    fun canPlay(item: MediaEntry): Boolean =
        (!isChildProfile() || item.isKidsContent()) && (!settings.value.parentalFilterEnabled || !item.isAdult())

    fun playEpisode(details: SeriesDetails, episode: Episode) {
        val episodeId = episode.id
        // Episodes carry no kid-safe flag of their own, so the parent series is looked up in the
        // loaded catalog. If it is not there, playback is refused.
        if (isChildProfile()) {
            val series = catalog.value.series.firstOrNull { it.id == details.id }
            if (series == null || !series.isKidsContent()) {
                return
            }
        }
        // Stops any running channel action so its result cannot replace the episode session set
        // below.
        actionScope.cancel()
        activeChannelId = null
        val episodes = details.seasons.flatMap { it.episodes }
        // Falls back to the first episode when the current one is not in the list.
        val nextEpisode = episodes.getOrNull(episodes.indexOfFirst { it.id == episodeId } + 1)
        val session = PlaybackSession(
            MediaEntry(
                "episode_$episodeId",
                details.title + " \u2014 S" + episode.seasonNumber.toString().padStart(2, '0') + " E" +
                    episode.episodeNumber.toString().padStart(2, '0'),
                episode.image ?: details.cover,
                null,
                episode.streamUrl,
                ContentType.SERIES,
                false,
                episode.title,
                details.backdrop,
                episode.summary
            ),
            details,
            episode,
            nextEpisode
        )
        // The session is published before the start task runs, so observers see the episode right
        // away.
        selectedItem.value = session
        viewModelScope.launch(block = PlaybackStartTask(this, details, episode, null, 2))
    }

    /** The player's next-episode countdown ended: the episode after the one playing, in the same series. */
    fun playNextEpisode() {
        val current = selectedItem.value ?: return
        val series = current.series ?: return
        current.nextEpisode?.let { playEpisode(series, it) }
    }

    /** An episode picked in the player, from the series being played. */
    fun playEpisodeFromCurrentSeries(episode: Episode) {
        selectedItem.value?.series?.let { playEpisode(it, episode) }
    }

    fun playChannel(channel: MediaEntry) {
        // Only live entries are accepted; the channel id is recorded before the action starts.
        if (channel.type == ContentType.LIVE && canPlay(channel)) {
            activeChannelId = channel.id
            actionScope.start(PlaybackLoader(this, channel, null), PlaybackResultHandler(this, channel, null))
        }
    }

    fun resumeSeries(item: MediaEntry, onResult: (Boolean) -> Unit) {
        if (!canPlay(item)) {
            onResult(false)
            return
        }
        // Picks the most recently updated history entry for this series. Without any history,
        // onResult gets false and nothing launches.
        val lastWatched = watchHistory.value
            .filter { it.type == ContentType.SERIES && it.contentId == item.id }
            .maxByOrNull { it.updatedAt }
        if (lastWatched == null) {
            onResult(false)
            return
        }
        viewModelScope.launch(block = SeriesResumeTask(this, item, onResult, lastWatched, null))
    }

    fun playItem(item: MediaEntry, onResult: (Boolean) -> Unit) {
        if (!canPlay(item)) {
            onResult(false)
            return
        }
        activeChannelId = null
        // Loading is raised before the action starts, and the handler receives onResult to report
        // the outcome.
        isLoading.value = true
        lastPlayRequest.value = null
        actionScope.start(PlaybackLoader(item, this, null), PlaybackResultHandler(this, null, item, onResult))
    }

    fun removeItem(id: String) {
        viewModelScope.launch(block = ItemRemovalTask(this, id, null, 1))
    }

    /** The settings as ContentLambda3 (MainActivityScreen) reads them. */
    val settingsState: StateFlow<AppSettingsState> get() = settings

    val themeName: StateFlow<AppTheme> = repository.theme.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), AppTheme.PHNX_RED)

    /** The active playlist profile (server, account). */
    val serverInfo = repository.serverConfig.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    /** Resume positions by content id. */
    val playbackPositions = repository.positions.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyMap())

    /** The search in progress (ChannelSearch.search) and its error text. */
    internal val loading = MutableStateFlow(false)

    internal val message = MutableStateFlow<String?>(null)

    val errorMessage: StateFlow<String?> = message.asStateFlow()

    /** The provider test of the settings (ChannelSearch.testProvider). */
    internal val providerTesting = MutableStateFlow(false)

    internal val providerTestResult = MutableStateFlow<ProviderProbeResult?>(null)

    val providerTestingFlow: StateFlow<Boolean> = providerTesting.asStateFlow()

    val providerTestResultFlow: StateFlow<ProviderProbeResult?> = providerTestResult.asStateFlow()

    /** Notices shown on the notifications screen: the catalogue sync message, when there is one. */
    val notices: StateFlow<List<String>> = repository.catalogStatus.map { listOfNotNull(it) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /** The session being played. */
    val session: StateFlow<PlaybackSession?> get() = selectedItemFlow

    fun toggleFavorite(item: MediaEntry) {
        viewModelScope.launch {
            // KeyUpdateBlock mode 1 adds the id to favorite_ids, or removes it when it is there.
            @Suppress("UNCHECKED_CAST")
            repository.updatePreferences(KeyUpdateBlock(item.id, null, 1) as app.iptv.PreferenceUpdate)
            // The details read the flag from selectedMovie, copied when the film was opened.
            selectedMovie.value?.let { movie -> selectedMovie.value = toggleFavorite(movie, repository.favoritesFlow.first().keys) }
        }
    }

    /** One playback report of the player: watched time, position and duration. */
    fun recordWatch(session: PlaybackSession, watchedMs: Long, positionMs: Long, durationMs: Long, knownDurationMs: Long?) {
        viewModelScope.launch {
            runCatching { repository.recordPlayback(session, watchedMs, positionMs, durationMs, knownDurationMs) }
        }
    }

    /**
     * The resume position of a film or episode, saved by the player every 10 s and when it leaves (playback_positions),
     * while positions are remembered; an unreadable stored map starts afresh.
     */
    fun savePlaybackPosition(contentId: String, positionMs: Long, durationMs: Long) {
        if (!settings.value.rememberPlaybackPositions) return
        viewModelScope.launch {
            repository.updatePreferences { prefs ->
                val serializer = kotlinx.serialization.builtins.MapSerializer(String.serializer(), Long.serializer())
                val stored = runCatching { kotlinx.serialization.json.Json.decodeFromString(serializer, prefs[SettingsRepository.KEY_PLAYBACK_POSITIONS].orEmpty()) }
                    .getOrDefault(emptyMap())
                prefs[SettingsRepository.KEY_PLAYBACK_POSITIONS] =
                    kotlinx.serialization.json.Json.encodeToString(serializer, stored + (contentId to positionMs.coerceAtLeast(0L)))
            }
        }
    }

    fun clearWatchHistory() {
        viewModelScope.launch { repository.clearWatchHistory() }
    }

    // Saving runs on viewModelScope, so it is cancelled if the view model is cleared.
    fun setAppSettings(settings: AppSettingsState) {
        viewModelScope.launch { saveSettings(settings) }
    }

    internal suspend fun saveSettings(settings: AppSettingsState) {
        repository.updatePreferences { prefs -> app.playback.saveSettings(prefs, settings) }
    }

    /**
     * A PIN that is not exactly four digits is ignored; null removes the PIN. The hash is stored as
     * "pbkdf2-sha256$120000$salt$hash" in unpadded Base64 with a fresh 16-byte salt.
     */
    fun setParentalPin(pin: String?) {
        if (pin == null) {
            val cleared = settings.value.copy(parentalPinHash = null)
            viewModelScope.launch { saveSettings(cleared) }
            return
        }
        if (!Pattern.compile("\\d{4}").matcher(pin).matches()) return
        val salt = ByteArray(16)
        SecureRandom().nextBytes(salt)
        val spec = PBEKeySpec(pin.toCharArray(), salt, 120_000, 256)
        val hash = try {
            SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded
        } finally {
            // Wipes the spec's copy of the PIN even when key derivation throws.
            spec.clearPassword()
        }
        val encoder = Base64.getEncoder().withoutPadding()
        val hashValue = listOf("pbkdf2-sha256", "120000", encoder.encodeToString(salt), encoder.encodeToString(hash)).joinToString("$")
        val updated = settings.value.copy(parentalFilterEnabled = true, parentalPinHash = hashValue)
        viewModelScope.launch { saveSettings(updated) }
    }

    fun probeProvider() {
        viewModelScope.launch { ChannelSearch.testProvider(this@PlaybackViewModel) }
    }

    /** The settings' "Actualiser le flux": the active profile's catalogue is loaded again (ChannelSearch.refreshCatalog). */
    fun refreshActiveProfile() {
        viewModelScope.launch { ChannelSearch.refreshCatalog(this@PlaybackViewModel) }
    }

    /** "Vider le cache": the catalogue in memory and the cached catalogue are emptied (ViewModelCoroutine mode 1). */
    fun clearCache() {
        viewModelScope.launch { ViewModelCoroutine(1, this@PlaybackViewModel).run() }
    }

    /** "Réinitialiser des réglages" (ViewModelCoroutine mode 2). */
    fun resetSettings() {
        viewModelScope.launch { ViewModelCoroutine(2, this@PlaybackViewModel).run() }
    }

    /** The settings back to their defaults; the parental PIN and filter stay as they are. */
    internal suspend fun resetSettings(prefs: MutablePreferences, defaults: AppSettingsState) {
        val current = settings.value
        app.playback.saveSettings(prefs, defaults.copy(parentalFilterEnabled = current.parentalFilterEnabled, parentalPinHash = current.parentalPinHash))
    }

    /** Plays the next or previous live channel (direction -1 or 1), wrapping around; false when nothing live plays. */
    fun playAdjacentLiveChannel(direction: Int): Boolean {
        val entry = selectedItem.value?.media
        if (entry == null || entry.type != ContentType.LIVE) return false
        val channels = filteredCatalog.value.live.ifEmpty { catalog.value.live }
        if (channels.isEmpty()) return false
        // An id missing from the list counts as index 0.
        val current = channels.indexOfFirst { it.id == (activeChannelId ?: entry.id) }.coerceAtLeast(0)
        playChannel(channels[(current + direction).mod(channels.size)])
        return true
    }

    /**
     * Switches a failing live channel to a lower variant of the same channel (UHD to HD or SD, HD to SD);
     * returns the new variant's quality label, null when there is none.
     */
    fun recoverLowerLiveChannel(entry: MediaEntry): String? {
        if (entry.type != ContentType.LIVE) return null
        val family = PlaylistUtils.channelKey(entry)
        val variants = catalog.value.live.filter { PlaylistUtils.channelKey(it) == family && it.id != entry.id }
        val compatible = when (PlaylistUtils.quality(entry)) {
            Quality.HD -> variants.filter { PlaylistUtils.quality(it) == Quality.SD }
            Quality.UHD -> variants.filter { PlaylistUtils.quality(it) == Quality.HD || PlaylistUtils.quality(it) == Quality.SD }
            else -> emptyList()
        }
        val candidate = compatible.maxByOrNull { PlaylistUtils.quality(it).ordinal } ?: return null
        playChannel(candidate)
        return PlaylistUtils.qualityLabel(candidate)
    }

    /** Runs the current search again with the same query. */
    fun retrySearch() {
        searchTrigger.value += 1
    }

    fun setQuery(query: String) {
        searchQuery.value = query
    }

    /** Forgets the recent searches of the active profile. */
    fun clearRecentSearches() {
        viewModelScope.launch { repository.clearRecentSearches() }
    }

    /** The search screen's favourite toggle, by entry id. */
    fun toggleFavorite(id: String) {
        catalog.value.flatten().firstOrNull { it.id == id }?.let { toggleFavorite(it) }
    }

    /**
     * The EPG programmes whose title holds the (debounced) query, whatever its case, each with the live channel
     * that airs it (ProgramSearchHit, which opens its channel), by start time; a programme of no known
     * channel is left out.
     */
    val programmeHits: StateFlow<List<ProgramSearchHit>> = combine(
        searchQuery.debounce(280L), repository.programmes, filteredCatalog,
    ) { query, programmes, current ->
        val term = query.trim()
        if (term.isEmpty()) return@combine emptyList()
        val channels = HashMap<String, MediaEntry>()
        current.live.forEach { entry -> entry.epgChannelId?.let { channels.putIfAbsent(it, entry) } }
        programmes.asSequence()
            .filter { programme -> programme.title.contains(term, ignoreCase = true) }
            .mapNotNull { programme -> channels[programme.channelId]?.let { ProgramSearchHit(it, programme) } }
            .sortedBy { it.program.startMs }
            .take(500)
            .toList()
    }.flowOn(Dispatchers.Default)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /** Stores the current query in the recent searches (ViewModelCoroutine mode 3). */
    fun rememberSearch() {
        viewModelScope.launch { ViewModelCoroutine(3, this@PlaybackViewModel).run() }
    }

    /** The series whose episodes are all completed, by id (CoroutineBody kind 8, ReleaseLoadCoroutine). */
    internal val _loadedSeries = MutableStateFlow<Set<String>>(emptySet())

    /** The active profile's watch records, the latest played first (the history screen, UiHelpers). */
    val historyEntries: StateFlow<List<app.watch.WatchRecord>> =
        repository.watchRecords.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
}

/** Whether [pin] is the PIN that [pinHash] ("pbkdf2-sha256$rounds$salt$hash", PlaybackViewModel.setParentalPin) was made from. */
internal fun parentalPinMatches(pinHash: String, pin: String): Boolean {
    val (_, rounds, salt, hash) = pinHash.split("$")
    val decoder = Base64.getDecoder()
    val spec = PBEKeySpec(pin.toCharArray(), decoder.decode(salt), rounds.toInt(), 256)
    val derived = try {
        SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded
    } finally {
        spec.clearPassword()
    }
    return MessageDigest.isEqual(derived, decoder.decode(hash))
}
