/*
 * Keeps the app's settings, playlist profiles, favorites, playback positions, history and hidden
 * categories in one Preferences DataStore, and exposes each of them as a flow mapped from the same
 * guarded data stream. Reads turn raw entries into typed values, falling back to fixed defaults,
 * clamped ranges and empty collections when an entry is missing or will not parse. Writes go
 * through DataStore edit blocks, so each update or clear is committed atomically. For syncing,
 * snapshotOf builds a bounded ProfileSyncState from stored data, and applyServerState writes such
 * a state back under similar caps and clamps.
 */
package app.settings

import app.crypto.CredentialCipher
import app.iptv.AppSettingsState
import app.iptv.AudioPreference
import app.iptv.BufferProfile
import app.iptv.CatalogSyncFrequency
import app.iptv.DecoderProfile
import app.iptv.PlaybackHistoryEntry
import app.iptv.IptvProfile
import app.iptv.LiveQuality
import app.iptv.ProfileSyncState
import app.iptv.Quality
import app.iptv.SortOrder
import app.iptv.SyncedAppSettings
import android.content.Context
import androidx.datastore.preferences.core.MutablePreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * Passwords pass through cipher on the way into and out of stored profiles, and json parses the
 * entries stored as JSON strings (profiles, history, positions).
 */
class SettingsRepository(
    val app: Context,
    val cipher: CredentialCipher,
    val json: Json
) {
    /**
     * Any error while reading the store is replaced by one empty Preferences emission, after which
     * the stream ends, so every flow below sees defaults rather than an exception; each flow maps
     * this stream on its own.
     */
    val _dataStoreFlow = app.dataStore.data.catch { emit(emptyPreferences()) }

    /**
     * Recomputed for every stored snapshot, even when only an unrelated key such as favorites
     * changed, because nothing here filters out equal results.
     */
    val preferencesFlow: Flow<AppSettingsState> = _dataStoreFlow.map { it.toSettings() }
    /**
     * A missing or malformed profiles entry yields an empty list, and every stored password is
     * decrypted again on each emission.
     */
    val profilesFlow: Flow<List<IptvProfile>> = _dataStoreFlow.map { p -> decodeProfiles(p[PROFILES]).map { it.toProfile() } }
    /** Emits when the active profile changes (XtreamRepository's loader restarts on each emission), not on every write. */
    val activeProfileFlow: Flow<String?> = _dataStoreFlow.map { it[ACTIVE_PROFILE] }.distinctUntilChanged()
    val favoritesFlow: Flow<Set<String>> = _dataStoreFlow.map { it[FAVORITES].orEmpty() }
    /**
     * History and positions are stored as JSON strings; an entry that does not parse reads as an
     * empty list or map.
     */
    val historyFlow: Flow<List<PlaybackHistoryEntry>> = _dataStoreFlow.map { decodeItems(it[HISTORY].orEmpty()) }
    val playbackFlow: Flow<Map<String, Long>> = _dataStoreFlow.map { decodePositions(it[PLAYBACK_POSITIONS]) }
    val lastChannelFlow: Flow<String?> = _dataStoreFlow.map { it[LAST_LIVE_CHANNEL] }
    /**
     * The first, second and third sets are the hidden live, movie and series categories, each
     * empty when unset.
     */
    val categoriesFlow: Flow<Triple<Set<String>, Set<String>, Set<String>>> = _dataStoreFlow.map {
        Triple(it[HIDDEN_LIVE_CATEGORIES].orEmpty(), it[HIDDEN_MOVIE_CATEGORIES].orEmpty(), it[HIDDEN_SERIES_CATEGORIES].orEmpty())
    }
    /**
     * Carries the same bounded state as snapshotState, but re-emitted on every store change.
     */
    val settingsSnapshotFlow: Flow<ProfileSyncState> = _dataStoreFlow.map { snapshotOf(it) }

    /**
     * A null or unparsable entry yields an empty list, because any decode exception is caught
     * here.
     */
    fun decodeProfiles(raw: String?): List<StoredProfile> = runCatching {
        json.decodeFromString(ListSerializer(StoredProfile.serializer()), raw.orEmpty())
    }.getOrDefault(emptyList())

    /**
     * Shared by historyFlow and snapshotOf; a parse error gives an empty list.
     */
    fun decodeItems(raw: String): List<PlaybackHistoryEntry> = runCatching {
        json.decodeFromString(ListSerializer(PlaybackHistoryEntry.serializer()), raw)
    }.getOrDefault(emptyList())

    /**
     * Reads the current stored state once: first() waits for one snapshot and then stops
     * collecting.
     */
    suspend fun snapshotState(): ProfileSyncState {
        val p = _dataStoreFlow.first()
        return snapshotOf(p)
    }

    /**
     * Caps keep the sync payload bounded: favorites to 1000 in set iteration order, positions to
     * the last 200 entries of the decoded map, history to its last 100 entries; for example, 250
     * stored positions leave only the final 200.
     */
    private fun snapshotOf(p: Preferences): ProfileSyncState {
        val settings = p.toSettings()
        return ProfileSyncState(
            // Bounded snapshot.
            favoriteIds = (p[FAVORITES]?.take(1000)?.toSet() ?: emptySet()),
            playbackPositions = runCatching {
                // Decoded inline rather than through decodePositions; a failure gives an empty map
                // before the cap is applied.
                json.decodeFromString(MapSerializer(String.serializer(), Long.serializer()), p[PLAYBACK_POSITIONS].orEmpty())
            }.getOrDefault(emptyMap<String, Long>())
                .entries.toList().takeLast(200).associate { it.key to it.value },
            playbackHistory = decodeItems(p[HISTORY].orEmpty()).takeLast(100),
            settings = settings.toSynced(),
            lastLiveChannelId = p[LAST_LIVE_CHANNEL],
        )
    }

    /**
     * Runs ProfileListUpdater as the transform of one atomic edit, handing it this repository, the
     * profile and the activate flag; what gets written is decided there.
     */
    suspend fun updateSettings(profile: IptvProfile, activate: Boolean) {
        app.dataStore.edit(ProfileListUpdater(this, profile, activate))
    }

    /** Stored form of a profile: the password is kept encrypted. */
    fun IptvProfile.toStored(): StoredProfile = StoredProfile(
        id, name, type, serverUrl, username, cipher.encrypt(password), m3uUrl, epgUrl, createdAt, expiresAt, lastRefreshedAt
    )

    /**
     * Inverse of toStored; the arguments are positional, so any change to the IptvProfile or
     * StoredProfile parameter order must be mirrored in both mappers.
     */
    fun StoredProfile.toProfile(): IptvProfile = IptvProfile(
        id, name, type, serverUrl, username, cipher.decryptSafely(encryptedPassword), m3uUrl, epgUrl, createdAt, expiresAt, lastRefreshedAt
    )

    /**
     * Same null and parse-failure handling as decodeProfiles, returning an empty map.
     */
    fun decodePositions(raw: String?): Map<String, Long> = runCatching {
        json.decodeFromString(MapSerializer(String.serializer(), Long.serializer()), raw.orEmpty())
    }.getOrDefault(emptyMap())

    /**
     * The caller's update runs against the MutablePreferences of a single edit, so all its changes
     * commit together, or none do if it throws.
     */
    suspend fun updatePreferences(update: app.iptv.PreferenceUpdate) {
        app.dataStore.edit { update(it) }
    }

    /** Removes every stored playlist profile and the active one. */
    suspend fun clearProfiles() {
        // Both keys are removed in one edit, so no observer sees the profiles gone while an active
        // id still points at one; activeProfileFlow then emits null.
        app.dataStore.edit { prefs ->
            prefs.remove(PROFILES)
            prefs.remove(ACTIVE_PROFILE)
        }
    }

    /** Forgets the user's data that belongs to the deleted user profile. */
    suspend fun clearProfileMetadata() {
        // Settings, hidden categories and profiles stay; only these four per-user entries are
        // removed, in one transaction.
        app.dataStore.edit { prefs ->
            prefs.remove(FAVORITES)
            prefs.remove(PLAYBACK_POSITIONS)
            prefs.remove(HISTORY)
            prefs.remove(LAST_LIVE_CHANNEL)
        }
    }

    /**
     * Replaces the local favorites, positions, history, last channel and settings with the state
     * the server holds for this user profile (the body of CoroutineBody kind 3).
     */
    suspend fun applyServerState(syncState: ProfileSyncState) {
        // Delegates to the private overload inside one edit, so the whole server state replaces
        // the local one atomically.
        app.dataStore.edit { prefs -> applyServerState(prefs, syncState) }
    }

    /**
     * Every numeric setting is clamped to the same range toSettings applies when reading, and
     * every enum name is checked with valueOf, so values outside what the app reads back are not
     * stored.
     */
    private fun applyServerState(prefs: MutablePreferences, syncState: ProfileSyncState) {
        prefs[KEY_FAVORITE_IDS] = syncState.favoriteIds.take(1000).toSet()
        // Keeps the last 200 entries, cuts each key to 180 characters and turns negative positions
        // into 0; for example, a position of -5 is stored as 0. Two keys that share their first
        // 180 characters collapse into the later one.
        prefs[KEY_PLAYBACK_POSITIONS] = json.encodeToString(
            MapSerializer(String.serializer(), Long.serializer()),
            syncState.playbackPositions.entries.toList().takeLast(200)
                .associate { it.key.take(180) to it.value.coerceAtLeast(0L) },
        )
        prefs[KEY_RECENT_LIST] = json.encodeToString(ListSerializer(PlaybackHistoryEntry.serializer()), syncState.playbackHistory.takeLast(100))
        prefs[KEY_THEME_MODE] = "PHNX_RED"
        val lastChannelId = syncState.lastLiveChannelId?.takeIf { it.isNotBlank() }
        // A null or blank channel id removes the entry instead of storing an empty value.
        if (lastChannelId != null) prefs[KEY_LAST_LIVE_CHANNEL] = lastChannelId.take(180) else prefs.remove(KEY_LAST_LIVE_CHANNEL)
        val settings = syncState.settings
        prefs[KEY_AUTO_PLAY_NEXT] = settings.autoPlayNext
        // For example, 45 is stored as 30 and 2 as 5, matching the range toSettings reads with.
        prefs[KEY_NEXT_EPISODE_COUNTDOWN] = settings.nextEpisodeCountdownSeconds.coerceIn(5, 30)
        prefs[KEY_REMEMBER_PLAYBACK] = settings.rememberPlayback
        prefs[KEY_HISTORY_ENABLED] = settings.historyEnabled
        prefs[KEY_WATCHED_COMPLETION_PERCENT] = settings.watchedCompletionPercent.coerceIn(80, 99)
        // An unknown name makes valueOf throw; runCatching turns that into null, and the default's
        // name is stored instead. The same pattern repeats for each enum below.
        prefs[KEY_AUDIO_PREFERENCE] = runCatching { AudioPreference.valueOf(settings.audioPreference) }.getOrNull()?.name ?: AudioPreference.ORIGINAL.name
        prefs[KEY_SUBTITLE_PREFERENCE] = runCatching { SortOrder.valueOf(settings.subtitlePreference) }.getOrNull()?.name ?: SortOrder.OFF.name
        prefs[KEY_RESUME_LAST_CHANNEL] = settings.resumeLastChannel
        prefs[KEY_BUFFER_PROFILE] = runCatching { BufferProfile.valueOf(settings.bufferProfile) }.getOrNull()?.name ?: BufferProfile.BALANCED.name
        prefs[KEY_DECODER_PROFILE] = runCatching { DecoderProfile.valueOf(settings.decoderProfile) }.getOrNull()?.name ?: DecoderProfile.AUTO.name
        prefs[KEY_PARENTAL_FILTER] = settings.parentalFilterEnabled
        prefs[KEY_TEXT_SIZE] = runCatching { Quality.valueOf(settings.textSize) }.getOrNull()?.name ?: Quality.NORMAL.name
        prefs[KEY_HIGH_CONTRAST] = settings.highContrast
        prefs[KEY_REDUCE_MOTION] = settings.reduceMotion
        prefs[KEY_EXPIRY_REMINDER_DAYS] = settings.expiryReminderDays.coerceIn(1, 30)
        prefs[KEY_SEEK_BACK_SECONDS] = settings.seekBackSeconds.coerceIn(5, 120)
        prefs[KEY_SEEK_FORWARD_SECONDS] = settings.seekForwardSeconds.coerceIn(5, 120)
        prefs[KEY_LIVE_QUALITY] = runCatching { LiveQuality.valueOf(settings.liveQuality) }.getOrNull()?.name ?: LiveQuality.AUTO.name
        prefs[KEY_AUTO_HIDE_UNSUITED_LIVE_QUALITIES] = settings.autoHideUnsuitedLiveQualities
        prefs[KEY_SHOW_LIVE_DELAY_CHANNELS] = settings.showLiveDelayChannels
        prefs[KEY_SHOW_LIVE_AFRICA_CHANNELS] = settings.showLiveAfricaChannels
        prefs[KEY_SHOW_LIVE_CANADA_CHANNELS] = settings.showLiveCanadaChannels
        prefs[KEY_SHOW_LIVE_REUNION_CHANNELS] = settings.showLiveReunionChannels
        prefs[KEY_CATALOG_SYNC_FREQUENCY] = runCatching { CatalogSyncFrequency.valueOf(settings.catalogSyncFrequency) }.getOrNull()?.name ?: CatalogSyncFrequency.DAILY.name
        // take(200) keeps the first 200 names in set iteration order.
        prefs[KEY_HIDDEN_LIVE_CATEGORIES] = settings.hiddenLiveCategories.take(200).toSet()
        prefs[KEY_HIDDEN_MOVIE_CATEGORIES] = settings.hiddenMovieCategories.take(200).toSet()
        prefs[KEY_HIDDEN_SERIES_CATEGORIES] = settings.hiddenSeriesCategories.take(200).toSet()
    }

    /**
     * Missing keys fall back to fixed defaults, and stored numbers are clamped again on read; for
     * example, a stored countdown of 3 reads as 5, and no countdown reads as 10. Enum strings that
     * fail valueOf fall back to their defaults, as in applyServerState.
     */
    fun Preferences.toSettings(): AppSettingsState = AppSettingsState(
        autoPlayNextEpisode = this[AUTO_PLAY] ?: true,
        nextEpisodeCountdownSeconds = (this[NEXT_EPISODE_COUNTDOWN] ?: 10).coerceIn(5, 30),
        rememberPlaybackPositions = this[REMEMBER_PLAYBACK] ?: true,
        historyEnabled = this[HISTORY_ENABLED] ?: true,
        watchedCompletionPercent = (this[WATCHED_COMPLETION_PERCENT] ?: 90).coerceIn(80, 99),
        audioPreference = this[AUDIO_PREFERENCE]?.let { runCatching { AudioPreference.valueOf(it) }.getOrNull() } ?: AudioPreference.ORIGINAL,
        subtitlePreference = this[SUBTITLE_PREFERENCE]?.let { runCatching { SortOrder.valueOf(it) }.getOrNull() } ?: SortOrder.OFF,
        resumeLastChannel = this[RESUME_LAST_CHANNEL] ?: true,
        bufferProfile = this[BUFFER_PROFILE]?.let { runCatching { BufferProfile.valueOf(it) }.getOrNull() } ?: BufferProfile.BALANCED,
        decoderProfile = this[DECODER_PROFILE]?.let { runCatching { DecoderProfile.valueOf(it) }.getOrNull() } ?: DecoderProfile.AUTO,
        parentalFilterEnabled = this[PARENTAL_FILTER] ?: false,
        parentalPinHash = this[PARENTAL_PIN_HASH],
        textSize = this[TEXT_SIZE]?.let { runCatching { Quality.valueOf(it) }.getOrNull() } ?: Quality.NORMAL,
        highContrast = this[HIGH_CONTRAST] ?: false,
        reduceMotion = this[REDUCE_MOTION] ?: false,
        expiryReminderDays = (this[EXPIRY_REMINDER_DAYS] ?: 7).coerceIn(1, 30),
        seekBackSeconds = (this[SEEK_BACK_SECONDS] ?: 10).coerceIn(5, 120),
        seekForwardSeconds = (this[SEEK_FORWARD_SECONDS] ?: 10).coerceIn(5, 120),
        liveQuality = this[LIVE_QUALITY]?.let { runCatching { LiveQuality.valueOf(it) }.getOrNull() } ?: LiveQuality.AUTO,
        autoHideUnsuitedLiveQualities = this[AUTO_HIDE_UNSUITED_LIVE_QUALITIES] ?: true,
        showLiveDelayChannels = this[SHOW_LIVE_DELAY_CHANNELS] ?: false,
        showLiveAfricaChannels = this[SHOW_LIVE_AFRICA_CHANNELS] ?: false,
        showLiveCanadaChannels = this[SHOW_LIVE_CANADA_CHANNELS] ?: false,
        showLiveReunionChannels = this[SHOW_LIVE_REUNION_CHANNELS] ?: false,
        catalogSyncFrequency = this[CATALOG_SYNC_FREQUENCY]?.let { runCatching { CatalogSyncFrequency.valueOf(it) }.getOrNull() } ?: CatalogSyncFrequency.DAILY,
        hiddenLiveCategories = this[HIDDEN_LIVE_CATEGORIES].orEmpty(),
        hiddenMovieCategories = this[HIDDEN_MOVIE_CATEGORIES].orEmpty(),
        hiddenSeriesCategories = this[HIDDEN_SERIES_CATEGORIES].orEmpty()
    )

    /**
     * parentalPinHash is not copied into SyncedAppSettings, so it stays only in local storage, and
     * applyServerState never overwrites it.
     */
    private fun AppSettingsState.toSynced() = SyncedAppSettings(
        autoPlayNext = autoPlayNextEpisode,
        nextEpisodeCountdownSeconds = nextEpisodeCountdownSeconds,
        rememberPlayback = rememberPlaybackPositions,
        historyEnabled = historyEnabled,
        watchedCompletionPercent = watchedCompletionPercent,
        audioPreference = audioPreference.name,
        subtitlePreference = subtitlePreference.name,
        resumeLastChannel = resumeLastChannel,
        bufferProfile = bufferProfile.name,
        decoderProfile = decoderProfile.name,
        parentalFilterEnabled = parentalFilterEnabled,
        textSize = textSize.name,
        highContrast = highContrast,
        reduceMotion = reduceMotion,
        expiryReminderDays = expiryReminderDays,
        seekBackSeconds = seekBackSeconds,
        seekForwardSeconds = seekForwardSeconds,
        liveQuality = liveQuality.name,
        autoHideUnsuitedLiveQualities = autoHideUnsuitedLiveQualities,
        showLiveDelayChannels = showLiveDelayChannels,
        showLiveAfricaChannels = showLiveAfricaChannels,
        showLiveCanadaChannels = showLiveCanadaChannels,
        showLiveReunionChannels = showLiveReunionChannels,
        catalogSyncFrequency = catalogSyncFrequency.name,
        // Cap synced category lists to 200 entries per set.
        hiddenLiveCategories = hiddenLiveCategories.take(200).toSet(),
        hiddenMovieCategories = hiddenMovieCategories.take(200).toSet(),
        hiddenSeriesCategories = hiddenSeriesCategories.take(200).toSet(),
    )

    /**
     * The strings are the names stored on disk; changing one leaves existing stored values
     * unreadable under the new key.
     */
    companion object {
        val THEME = stringPreferencesKey("theme_mode")
        val AUTO_PLAY = booleanPreferencesKey("auto_play_next")
        val NEXT_EPISODE_COUNTDOWN = intPreferencesKey("next_episode_countdown")
        val REMEMBER_PLAYBACK = booleanPreferencesKey("remember_playback")
        val HISTORY_ENABLED = booleanPreferencesKey("history_enabled")
        val WATCHED_COMPLETION_PERCENT = intPreferencesKey("watched_completion_percent")
        val AUDIO_PREFERENCE = stringPreferencesKey("audio_preference")
        val SUBTITLE_PREFERENCE = stringPreferencesKey("subtitle_preference")
        val RESUME_LAST_CHANNEL = booleanPreferencesKey("resume_last_channel")
        val BUFFER_PROFILE = stringPreferencesKey("buffer_profile")
        val DECODER_PROFILE = stringPreferencesKey("decoder_profile")
        val PARENTAL_FILTER = booleanPreferencesKey("parental_filter")
        val PARENTAL_PIN_HASH = stringPreferencesKey("parental_pin_hash")
        val TEXT_SIZE = stringPreferencesKey("text_size")
        val HIGH_CONTRAST = booleanPreferencesKey("high_contrast")
        val REDUCE_MOTION = booleanPreferencesKey("reduce_motion")
        val EXPIRY_REMINDER_DAYS = intPreferencesKey("expiry_reminder_days")
        val SEEK_BACK_SECONDS = intPreferencesKey("seek_back_seconds")
        val SEEK_FORWARD_SECONDS = intPreferencesKey("seek_forward_seconds")
        val LIVE_QUALITY = stringPreferencesKey("live_quality")
        val AUTO_HIDE_UNSUITED_LIVE_QUALITIES = booleanPreferencesKey("auto_hide_unsuited_live_qualities")
        val SHOW_LIVE_DELAY_CHANNELS = booleanPreferencesKey("show_live_delay_channels")
        val SHOW_LIVE_AFRICA_CHANNELS = booleanPreferencesKey("show_live_africa_channels")
        val SHOW_LIVE_CANADA_CHANNELS = booleanPreferencesKey("show_live_canada_channels")
        val SHOW_LIVE_REUNION_CHANNELS = booleanPreferencesKey("show_live_reunion_channels")
        val CATALOG_SYNC_FREQUENCY = stringPreferencesKey("catalog_sync_frequency")
        val HIDDEN_LIVE_CATEGORIES = stringSetPreferencesKey("hidden_live_categories")
        val HIDDEN_MOVIE_CATEGORIES = stringSetPreferencesKey("hidden_movie_categories")
        val HIDDEN_SERIES_CATEGORIES = stringSetPreferencesKey("hidden_series_categories")
        // Holds the JSON list of StoredProfile entries.
        val PROFILES = stringPreferencesKey("profiles")
        val ACTIVE_PROFILE = stringPreferencesKey("active_profile")
        val FAVORITES = stringSetPreferencesKey("favorite_ids")
        // Positions and history are JSON strings, unlike favorites and hidden categories, which
        // are stored as native string sets.
        val PLAYBACK_POSITIONS = stringPreferencesKey("playback_positions")
        val HISTORY = stringPreferencesKey("playback_history")
        val LAST_LIVE_CHANNEL = stringPreferencesKey("last_live_channel")

        // The KEY_ names the callers use for the keys above.
        @JvmField val KEY_THEME_MODE = THEME
        // Each alias is the same key object as its counterpart, so KEY_RECENT_LIST and HISTORY
        // read and write the same playback_history entry; @JvmField exposes each alias as a static
        // field.
        @JvmField val KEY_AUTO_PLAY_NEXT = AUTO_PLAY
        @JvmField val KEY_NEXT_EPISODE_COUNTDOWN = NEXT_EPISODE_COUNTDOWN
        @JvmField val KEY_REMEMBER_PLAYBACK = REMEMBER_PLAYBACK
        @JvmField val KEY_HISTORY_ENABLED = HISTORY_ENABLED
        @JvmField val KEY_WATCHED_COMPLETION_PERCENT = WATCHED_COMPLETION_PERCENT
        @JvmField val KEY_AUDIO_PREFERENCE = AUDIO_PREFERENCE
        @JvmField val KEY_SUBTITLE_PREFERENCE = SUBTITLE_PREFERENCE
        @JvmField val KEY_RESUME_LAST_CHANNEL = RESUME_LAST_CHANNEL
        @JvmField val KEY_BUFFER_PROFILE = BUFFER_PROFILE
        @JvmField val KEY_DECODER_PROFILE = DECODER_PROFILE
        @JvmField val KEY_PARENTAL_FILTER = PARENTAL_FILTER
        @JvmField val KEY_PARENTAL_PIN_HASH = PARENTAL_PIN_HASH
        @JvmField val KEY_TEXT_SIZE = TEXT_SIZE
        @JvmField val KEY_HIGH_CONTRAST = HIGH_CONTRAST
        @JvmField val KEY_REDUCE_MOTION = REDUCE_MOTION
        @JvmField val KEY_EXPIRY_REMINDER_DAYS = EXPIRY_REMINDER_DAYS
        @JvmField val KEY_SEEK_BACK_SECONDS = SEEK_BACK_SECONDS
        @JvmField val KEY_SEEK_FORWARD_SECONDS = SEEK_FORWARD_SECONDS
        @JvmField val KEY_LIVE_QUALITY = LIVE_QUALITY
        @JvmField val KEY_AUTO_HIDE_UNSUITED_LIVE_QUALITIES = AUTO_HIDE_UNSUITED_LIVE_QUALITIES
        @JvmField val KEY_SHOW_LIVE_DELAY_CHANNELS = SHOW_LIVE_DELAY_CHANNELS
        @JvmField val KEY_SHOW_LIVE_AFRICA_CHANNELS = SHOW_LIVE_AFRICA_CHANNELS
        @JvmField val KEY_SHOW_LIVE_CANADA_CHANNELS = SHOW_LIVE_CANADA_CHANNELS
        @JvmField val KEY_SHOW_LIVE_REUNION_CHANNELS = SHOW_LIVE_REUNION_CHANNELS
        @JvmField val KEY_CATALOG_SYNC_FREQUENCY = CATALOG_SYNC_FREQUENCY
        @JvmField val KEY_HIDDEN_LIVE_CATEGORIES = HIDDEN_LIVE_CATEGORIES
        @JvmField val KEY_HIDDEN_MOVIE_CATEGORIES = HIDDEN_MOVIE_CATEGORIES
        @JvmField val KEY_HIDDEN_SERIES_CATEGORIES = HIDDEN_SERIES_CATEGORIES
        @JvmField val KEY_PROFILES = PROFILES
        @JvmField val KEY_ACTIVE_PROFILE = ACTIVE_PROFILE
        @JvmField val KEY_FAVORITE_IDS = FAVORITES
        @JvmField val KEY_PLAYBACK_POSITIONS = PLAYBACK_POSITIONS
        @JvmField val KEY_RECENT_LIST = HISTORY
        @JvmField val KEY_LAST_LIVE_CHANNEL = LAST_LIVE_CHANNEL
    }
}
