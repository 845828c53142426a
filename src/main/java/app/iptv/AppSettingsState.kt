package app.iptv

/**
 * The app's settings as read from the DataStore (SettingsRepository.toSettings) and edited by the
 * settings screens; parentalPinHash stays local and is never synced.
 */
data class AppSettingsState(
    val autoPlayNextEpisode: Boolean,
    val nextEpisodeCountdownSeconds: Int,
    val rememberPlaybackPositions: Boolean,
    val historyEnabled: Boolean,
    val watchedCompletionPercent: Int,
    val audioPreference: AudioPreference,
    val subtitlePreference: SortOrder,
    val resumeLastChannel: Boolean,
    val bufferProfile: BufferProfile,
    val decoderProfile: DecoderProfile,
    val parentalFilterEnabled: Boolean,
    val parentalPinHash: String?,
    val textSize: Quality,
    val highContrast: Boolean,
    val reduceMotion: Boolean,
    val expiryReminderDays: Int,
    val seekBackSeconds: Int,
    val seekForwardSeconds: Int,
    val liveQuality: LiveQuality,
    val autoHideUnsuitedLiveQualities: Boolean,
    val showLiveDelayChannels: Boolean,
    val showLiveAfricaChannels: Boolean,
    val showLiveCanadaChannels: Boolean,
    val showLiveReunionChannels: Boolean,
    val catalogSyncFrequency: CatalogSyncFrequency,
    val hiddenLiveCategories: Set<String>,
    val hiddenMovieCategories: Set<String>,
    val hiddenSeriesCategories: Set<String>,
)
