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
import app.search.QueryDebounce
import app.tracking.PlaybackStartTask
import app.ui.DefaultFilter
import app.util.DelaySelector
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
        CatalogFilter(0, null)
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
        CatalogFilter(1, null)
    ).flowOn(Dispatchers.Default)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * Suggestions use the debounced query, not every keystroke, together with the filtered catalog
     * and its status.
     */
    val searchSuggestions = combine(
        MappedFlow(6, QueryDebounce(DelaySelector(26), searchQuery, null)),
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
    fun isChildProfile(): Boolean = activation.value.profile?.type == "child"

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

    // Child profiles only get kid-safe titles; adult titles are blocked when the setting is on.
    fun canPlay(item: MediaEntry): Boolean =
        (!isChildProfile() || isKidSafe(item)) && (!settings.value.hideAdultContent || !isAdultContent(item))

    fun playEpisode(details: SeriesDetails, episode: Episode) {
        val episodeId = episode.id
        // Episodes carry no kid-safe flag of their own, so the parent series is looked up in the
        // loaded catalog. If it is not there, playback is refused.
        if (isChildProfile()) {
            val series = catalog.value.items.firstOrNull { it.id == details.id }
            if (series == null || !isKidSafe(series)) {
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
                details.name + " \u2014 S" + episode.season.toString().padStart(2, '0') + " E" +
                    episode.number.toString().padStart(2, '0'),
                episode.image ?: details.cover,
                null,
                episode.streamUrl,
                ContentType.SERIES,
                false,
                episode.rating,
                details.genre,
                episode.plot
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
            .filter { it.type == ContentType.SERIES && it.id == item.id }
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
}
