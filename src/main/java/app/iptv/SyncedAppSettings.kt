package app.iptv

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding a partial or older payload fills the gaps. Preferences
 * are plain strings rather than enums, so an unknown value still decodes. Hidden category sets
 * default empty, meaning nothing is hidden.
 */
@Serializable
data class SyncedAppSettings(
    val autoPlayNext: Boolean = true,
    val nextEpisodeCountdownSeconds: Int = 10,
    val rememberPlayback: Boolean = true,
    val historyEnabled: Boolean = true,
    val watchedCompletionPercent: Int = 90,
    val audioPreference: String = "ORIGINAL",
    val subtitlePreference: String = "OFF",
    val resumeLastChannel: Boolean = true,
    val bufferProfile: String = "BALANCED",
    val decoderProfile: String = "AUTO",
    val parentalFilterEnabled: Boolean = false,
    val textSize: String = "NORMAL",
    val highContrast: Boolean = false,
    val reduceMotion: Boolean = false,
    val expiryReminderDays: Int = 7,
    val seekBackSeconds: Int = 10,
    val seekForwardSeconds: Int = 10,
    val liveQuality: String = "AUTO",
    val autoHideUnsuitedLiveQualities: Boolean = true,
    val showLiveDelayChannels: Boolean = false,
    val showLiveAfricaChannels: Boolean = false,
    val showLiveCanadaChannels: Boolean = false,
    val showLiveReunionChannels: Boolean = false,
    val catalogSyncFrequency: String = "DAILY",
    val hiddenLiveCategories: Set<String> = emptySet(),
    val hiddenMovieCategories: Set<String> = emptySet(),
    val hiddenSeriesCategories: Set<String> = emptySet()
)
