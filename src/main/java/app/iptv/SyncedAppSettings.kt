/*
 * Holds the app's synced user settings, 27 properties each with a default, and rebuilds them from
 * decoded element values. childSerializers lists one serializer per property in declaration order.
 * The companion's invoke takes the values with a bitmask whose bit n says element n was present,
 * and unset bits fall back to the constructor's defaults. Index n, constructor position n and bit
 * n name the same property, so adding or reordering settings means updating the array, the
 * parameter list and the shift amounts together. Bits 0 to 26 fit inside the Int mask.
 */
package app.iptv

import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer

/**
 * No property is required, so an input with no elements yields the same value as
 * SyncedAppSettings(). Choice-like settings such as audioPreference or catalogSyncFrequency are
 * plain strings, and nothing here checks them against a fixed set of values. The three
 * hidden-category sets default to empty.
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
) {
    /**
     * Entries are wrapped in lazy so each serializer is built on first use. The three entries at
     * indices 24 to 26 use SetSerializer over strings to match the Set<String> properties. No
     * entry is nullable, since no property here admits null.
     */
    companion object {
        /** Element serializers by index, as SyncedAppSettingsSerializer reads them. */
        val childSerializers: Array<Lazy<*>> = arrayOf(
            lazy { Boolean.serializer() },
            lazy { Int.serializer() },
            lazy { Boolean.serializer() },
            lazy { Boolean.serializer() },
            lazy { Int.serializer() },
            lazy { String.serializer() },
            lazy { String.serializer() },
            lazy { Boolean.serializer() },
            lazy { String.serializer() },
            lazy { String.serializer() },
            lazy { Boolean.serializer() },
            lazy { String.serializer() },
            lazy { Boolean.serializer() },
            lazy { Boolean.serializer() },
            lazy { Int.serializer() },
            lazy { Int.serializer() },
            lazy { Int.serializer() },
            lazy { String.serializer() },
            lazy { Boolean.serializer() },
            lazy { Boolean.serializer() },
            lazy { Boolean.serializer() },
            lazy { Boolean.serializer() },
            lazy { Boolean.serializer() },
            lazy { String.serializer() },
            lazy { SetSerializer(String.serializer()) },
            lazy { SetSerializer(String.serializer()) },
            lazy { SetSerializer(String.serializer()) },
        )

        /** Builds decoded settings: bit n of [seen] tells that element n was present; absent ones take their defaults. */
        operator fun invoke(
            seen: Int,
            autoPlayNext: Boolean,
            nextEpisodeCountdownSeconds: Int,
            rememberPlayback: Boolean,
            historyEnabled: Boolean,
            watchedCompletionPercent: Int,
            audioPreference: String?,
            subtitlePreference: String?,
            resumeLastChannel: Boolean,
            bufferProfile: String?,
            decoderProfile: String?,
            parentalFilterEnabled: Boolean,
            textSize: String?,
            highContrast: Boolean,
            reduceMotion: Boolean,
            expiryReminderDays: Int,
            seekBackSeconds: Int,
            seekForwardSeconds: Int,
            liveQuality: String?,
            autoHideUnsuitedLiveQualities: Boolean,
            showLiveDelayChannels: Boolean,
            showLiveAfricaChannels: Boolean,
            showLiveCanadaChannels: Boolean,
            showLiveReunionChannels: Boolean,
            catalogSyncFrequency: String?,
            hiddenLiveCategories: Set<String>?,
            hiddenMovieCategories: Set<String>?,
            hiddenSeriesCategories: Set<String>?,
        ): SyncedAppSettings {
            // A default instance is built on each call so the fallbacks read the constructor's own
            // defaults rather than repeating them. Changing a default in the constructor therefore
            // changes what absent elements decode to, with no edit needed here.
            val d = SyncedAppSettings()
            // Each argument takes the passed value when its bit is set and the default otherwise.
            // For seen = 32770 (bit 1 = 2 plus bit 15 = 32768), only nextEpisodeCountdownSeconds
            // and seekBackSeconds come from the input, while autoPlayNext falls back to true,
            // watchedCompletionPercent to 90, and so on. For the string and set elements a set bit
            // requires a non-null value, because the !! throws NullPointerException on null.
            // Primitive parameters are read as passed and are ignored when their bit is clear.
            return SyncedAppSettings(
                if (seen and (1 shl 0) != 0) autoPlayNext else d.autoPlayNext,
                if (seen and (1 shl 1) != 0) nextEpisodeCountdownSeconds else d.nextEpisodeCountdownSeconds,
                if (seen and (1 shl 2) != 0) rememberPlayback else d.rememberPlayback,
                if (seen and (1 shl 3) != 0) historyEnabled else d.historyEnabled,
                if (seen and (1 shl 4) != 0) watchedCompletionPercent else d.watchedCompletionPercent,
                if (seen and (1 shl 5) != 0) audioPreference!! else d.audioPreference,
                if (seen and (1 shl 6) != 0) subtitlePreference!! else d.subtitlePreference,
                if (seen and (1 shl 7) != 0) resumeLastChannel else d.resumeLastChannel,
                if (seen and (1 shl 8) != 0) bufferProfile!! else d.bufferProfile,
                if (seen and (1 shl 9) != 0) decoderProfile!! else d.decoderProfile,
                if (seen and (1 shl 10) != 0) parentalFilterEnabled else d.parentalFilterEnabled,
                if (seen and (1 shl 11) != 0) textSize!! else d.textSize,
                if (seen and (1 shl 12) != 0) highContrast else d.highContrast,
                if (seen and (1 shl 13) != 0) reduceMotion else d.reduceMotion,
                if (seen and (1 shl 14) != 0) expiryReminderDays else d.expiryReminderDays,
                if (seen and (1 shl 15) != 0) seekBackSeconds else d.seekBackSeconds,
                if (seen and (1 shl 16) != 0) seekForwardSeconds else d.seekForwardSeconds,
                if (seen and (1 shl 17) != 0) liveQuality!! else d.liveQuality,
                if (seen and (1 shl 18) != 0) autoHideUnsuitedLiveQualities else d.autoHideUnsuitedLiveQualities,
                if (seen and (1 shl 19) != 0) showLiveDelayChannels else d.showLiveDelayChannels,
                if (seen and (1 shl 20) != 0) showLiveAfricaChannels else d.showLiveAfricaChannels,
                if (seen and (1 shl 21) != 0) showLiveCanadaChannels else d.showLiveCanadaChannels,
                if (seen and (1 shl 22) != 0) showLiveReunionChannels else d.showLiveReunionChannels,
                if (seen and (1 shl 23) != 0) catalogSyncFrequency!! else d.catalogSyncFrequency,
                if (seen and (1 shl 24) != 0) hiddenLiveCategories!! else d.hiddenLiveCategories,
                if (seen and (1 shl 25) != 0) hiddenMovieCategories!! else d.hiddenMovieCategories,
                if (seen and (1 shl 26) != 0) hiddenSeriesCategories!! else d.hiddenSeriesCategories,
            )
        }
    }
}
