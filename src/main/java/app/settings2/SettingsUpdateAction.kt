/*
 * Applies one of two reset presets to a settings snapshot: it copies settings with a fixed set of
 * fields replaced and hands that copy to onUpdate. Every field not listed keeps its value from the
 * captured settings.
 */
package app.settings2

import app.iptv.AppSettingsState
import app.iptv.AudioPreference
import app.iptv.BufferProfile
import app.iptv.DecoderProfile
import app.iptv.LiveQuality
import app.iptv.SortOrder

/**
 * settings is fixed at construction, so the copy starts from the state as it was when the action
 * was built, not when it runs.
 */
class SettingsUpdateAction(
    val kind: Int,
    val settings: AppSettingsState,
    val onUpdate: (AppSettingsState) -> Unit,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // Kind 0 resets the live TV fields; any other kind resets the playback fields.
            0 -> {
                // The hidden live categories (the bouquets) go back to none.
                val tvDefaults = settings.copy(
                    liveQuality = LiveQuality.AUTO,
                    resumeLastChannel = false,
                    hiddenLiveCategories = kb.t_2.j,
                )
                onUpdate.invoke(tvDefaults)
            }
            else -> {
                // Both seek steps go back to 10.
                val playbackDefaults = settings.copy(
                    autoPlayNextEpisode = true,
                    rememberPlaybackPositions = true,
                    audioPreference = AudioPreference.ORIGINAL,
                    subtitlePreference = SortOrder.OFF,
                    bufferProfile = BufferProfile.BALANCED,
                    decoderProfile = DecoderProfile.AUTO,
                    seekBackSeconds = 10,
                    seekForwardSeconds = 10,
                )
                onUpdate.invoke(playbackDefaults)
            }
        }
    }
}
