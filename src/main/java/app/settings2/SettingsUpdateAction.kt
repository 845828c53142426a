package app.settings2

import app.iptv.AppSettingsState
import app.iptv.AudioPreference
import app.iptv.BufferProfile
import app.iptv.DecoderProfile
import app.iptv.LiveQuality
import app.iptv.SortOrder

/**
 * Kind 0 restores the TV and bouquet defaults, and any other kind restores the playback defaults.
 * Every field not listed keeps its current value in the copy.
 */
class SettingsUpdateAction(
    val kind: Int,
    val settings: AppSettingsState,
    val onUpdate: (AppSettingsState) -> Unit,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // Hidden bouquets and bouquet order are both reset to the same kb.t_2.j value.
                val tvDefaults = settings.copy(
                    liveQuality = LiveQuality.AUTO,
                    groupByBouquet = true,
                    favoritesFirst = false,
                    hideEmptyBouquets = false,
                    showEpgPreview = false,
                    autoStartLastChannel = false,
                    hiddenBouquets = kb.t_2.j,
                    bouquetOrder = kb.t_2.j,
                )
                onUpdate.invoke(tvDefaults)
            }
            else -> {
                // Reconnect attempts go back to 10, and both seek steps go back to 10.
                val playbackDefaults = settings.copy(
                    autoPlay = true,
                    reconnectAttempts = 10,
                    resumePlayback = true,
                    audioPreference = AudioPreference.ORIGINAL,
                    sortOrder = SortOrder.OFF,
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
