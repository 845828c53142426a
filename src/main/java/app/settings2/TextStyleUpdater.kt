/*
 * Turns a value picked in a settings control into a new AppSettingsState. The index selects which
 * field of baseStyle is replaced, copy keeps all other fields, and the result goes to onUpdate.
 * The value arrives untyped and is cast to that field's type, so a value of the wrong type, or a
 * null, throws instead of being ignored.
 */
package app.settings2

import app.iptv.AppSettingsState
import app.iptv.AudioPreference
import app.iptv.BufferProfile
import app.iptv.DecoderProfile
import app.iptv.LiveQuality
import app.iptv.Quality
import app.iptv.SortOrder

/** Applies one settings change, chosen by [index], to a copy of [baseStyle] and hands it to [onUpdate]. */
internal class TextStyleUpdater(private val index: Int, private val baseStyle: AppSettingsState, private val onUpdate: (AppSettingsState) -> Unit) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val title = value
        // Each branch calls onUpdate exactly once. Any index outside 0 to 22, including negative
        // ones, reaches the else branch and replaces liveQuality.
        when (index) {
            0 -> onUpdate(baseStyle.copy(textSize = title as Quality))
            1 -> onUpdate(baseStyle.copy(highContrast = title as Boolean))
            2 -> onUpdate(baseStyle.copy(reduceMotion = title as Boolean))
            // Integer fields accept any Number and truncate it with toInt. For example, index 3
            // with the value 7.9 gives a copy whose expiryReminderDays is 7.
            3 -> onUpdate(baseStyle.copy(expiryReminderDays = (title as Number).toInt()))
            4 -> onUpdate(baseStyle.copy(showLiveDelayChannels = title as Boolean))
            5 -> onUpdate(baseStyle.copy(showLiveAfricaChannels = title as Boolean))
            6 -> onUpdate(baseStyle.copy(showLiveCanadaChannels = title as Boolean))
            7 -> onUpdate(baseStyle.copy(showLiveReunionChannels = title as Boolean))
            // also resets the live quality to AUTO
            8 -> onUpdate(
                baseStyle.copy(
                    liveQuality = LiveQuality.AUTO,
                    autoHideUnsuitedLiveQualities = title as Boolean
                )
            )
            // A Boolean cast of an Int or a String fails here just as in the other toggle
            // branches. Only a real Boolean value is accepted.
            9 -> onUpdate(baseStyle.copy(historyEnabled = title as Boolean))
            10 -> onUpdate(baseStyle.copy(watchedCompletionPercent = (title as Number).toInt()))
            11 -> onUpdate(baseStyle.copy(parentalFilterEnabled = title as Boolean))
            // Enum-typed fields take the enum constant itself, not its name or ordinal.
            12 -> onUpdate(baseStyle.copy(bufferProfile = title as BufferProfile))
            13 -> onUpdate(baseStyle.copy(decoderProfile = title as DecoderProfile))
            14 -> onUpdate(baseStyle.copy(rememberPlaybackPositions = title as Boolean))
            15 -> onUpdate(baseStyle.copy(autoPlayNextEpisode = title as Boolean))
            16 -> onUpdate(baseStyle.copy(nextEpisodeCountdownSeconds = (title as Number).toInt()))
            // The seek back and seek forward amounts are stored separately, so changing one leaves
            // the other untouched.
            17 -> onUpdate(baseStyle.copy(seekBackSeconds = (title as Number).toInt()))
            18 -> onUpdate(baseStyle.copy(seekForwardSeconds = (title as Number).toInt()))
            19 -> onUpdate(baseStyle.copy(audioPreference = title as AudioPreference))
            20 -> onUpdate(baseStyle.copy(subtitlePreference = title as SortOrder))
            21 -> onUpdate(baseStyle.copy(resumeLastChannel = title as Boolean))
            // Index 22 sets autoHideUnsuitedLiveQualities just like index 8, except that it leaves liveQuality unchanged.
            22 -> onUpdate(baseStyle.copy(autoHideUnsuitedLiveQualities = title as Boolean))
            else -> onUpdate(baseStyle.copy(liveQuality = title as LiveQuality))
        }
    }
}
