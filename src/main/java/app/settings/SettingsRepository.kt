package app.settings

import app.crypto.CredentialCipher
import app.iptv.AppSettingsState
import app.iptv.AudioPreference
import app.iptv.BufferProfile
import app.iptv.CatalogSyncFrequency
import app.iptv.DecoderProfile
import app.iptv.PlaybackHistoryEntry as EpisodeRecord
import app.iptv.IptvProfile
import app.iptv.LiveQuality
import app.iptv.ProfileSyncState
import app.iptv.Quality
import app.iptv.SortOrder
import app.iptv.SyncedAppSettings
import app.settings.StoredProfile as ProfileRecord
import app.flow2.SuspendingFlowOperator
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import com.elrino.iptv.PhnxApplication
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

class SettingsRepository(
    val app: PhnxApplication,
    val cipher: CredentialCipher,
    val json: Json
) {
    /**
     * Every flow below shares this one source. The block passed here emits emptyPreferences(), so
     * readers can get a Preferences value with no keys, which toSettings turns into all defaults.
     */
    val _dataStoreFlow = SuspendingFlowOperator(app.dataStore.data) { emit(emptyPreferences()) }

    /**
     * The trailing integer selects which projection each mapped flow produces. The two flow
     * classes number their projections separately, so the same index means different data in each.
     */
    val preferencesFlow = MappedRepositoryFlow(_dataStoreFlow, this, 0)
    val profilesFlow = MappedPreferencesFlow(_dataStoreFlow, 0)
    val activeProfileFlow = MappedPreferencesFlow(_dataStoreFlow, 1)
    val favoritesFlow = MappedRepositoryFlow(_dataStoreFlow, this, 1)
    val historyFlow = MappedRepositoryFlow(_dataStoreFlow, this, 2)
    val playbackFlow = MappedRepositoryFlow(_dataStoreFlow, this, 3)
    val lastChannelFlow = MappedPreferencesFlow(_dataStoreFlow, 2)
    val categoriesFlow = MappedRepositoryFlow(_dataStoreFlow, this, 4)
    val settingsSnapshotFlow = MappedRepositoryFlow(_dataStoreFlow, this, 5)

    /**
     * A null value, malformed JSON or a schema mismatch all yield an empty list and never throw.
     * Callers cannot tell "no profiles" from "unreadable profiles".
     */
    fun decodeProfiles(raw: String?): List<ProfileRecord> = runCatching {
        json.decodeFromString(ListSerializer(ProfileRecord.serializer()), raw.orEmpty())
    }.getOrDefault(emptyList())

    /**
     * Same policy as decodeProfiles: any decoding failure yields an empty history instead of an
     * exception.
     */
    fun decodeItems(raw: String): List<EpisodeRecord> = runCatching {
        json.decodeFromString(ListSerializer(EpisodeRecord.serializer()), raw)
    }.getOrDefault(emptyList())

    /**
     * Builds the payload for syncing a profile from a single read of the store, so every field
     * comes from the same Preferences value.
     */
    suspend fun loadSnapshot(): ProfileSyncState {
        // first() takes the current value and stops collecting. Without it this would suspend for
        // as long as the store keeps emitting.
        val p = _dataStoreFlow.first()
        val settings = p.toSettings()
        // Each collection is capped before it leaves the device: 1000 favorites, the last 200
        // playback positions in decoded map order, and the last 100 history entries. Unparseable
        // positions become an empty map.
        return ProfileSyncState(
            // Bounded snapshot.
            favoriteIds = (p[FAVORITES]?.take(1000)?.toSet() ?: emptySet()),
            playbackPositions = runCatching {
                // A missing value is decoded as an empty string. It fails to parse and falls
                // through to the empty-map default.
                json.decodeFromString(MapSerializer(String.serializer(), Long.serializer()), p[PLAYBACK_POSITIONS].orEmpty())
            }.getOrDefault(emptyMap<String, Long>())
                .entries.toList().takeLast(200).associate { it.key to it.value },
            playbackHistory = decodeItems(p[HISTORY].orEmpty()).takeLast(100),
            settings = settings.toSynced(),
            lastLiveChannelId = p[LAST_LIVE_CHANNEL],
        )
    }

    /**
     * The whole read-modify-write runs inside DataStore's edit transaction, so concurrent updates
     * to the profile list cannot interleave.
     */
    suspend fun updateSettings(profile: IptvProfile, activate: Boolean) {
        app.dataStore.edit(ProfileListUpdater(this, profile, activate))
    }

    /**
     * Every read is defensive. Missing keys take a default, and an enum name that no longer
     * matches a constant also takes the default instead of throwing. Integers are clamped rather
     * than rejected. For example, a stored countdown of 3 reads as 5 and 45 reads as 30, and a
     * completion percent of 100 reads as 99.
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
     * Enums are sent by name, so renaming a constant breaks matching on the receiving side.
     * parentalPinHash is not copied, so the PIN hash stays out of the synced settings.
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
     * The string names are the on-disk identifiers. Renaming one orphans the stored value, and the
     * setting silently reverts to its default in toSettings.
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
        val PROFILES = stringPreferencesKey("profiles")
        val ACTIVE_PROFILE = stringPreferencesKey("active_profile")
        val FAVORITES = stringSetPreferencesKey("favorite_ids")
        val PLAYBACK_POSITIONS = stringPreferencesKey("playback_positions")
        val HISTORY = stringPreferencesKey("playback_history")
        val LAST_LIVE_CHANNEL = stringPreferencesKey("last_live_channel")
    }
}
