/*
 * Serializable per-profile state whose fixed serial class name and snake_case field names set its
 * encoded form.
 */
package app.iptv

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding fills any key missing from the input with that default.
 */
@Serializable
@SerialName("com.elrino.iptv.domain.model.ProfileSyncState")
data class ProfileSyncState(
    @SerialName("favorite_ids")
    val favoriteIds: Set<String> = emptySet(),
    @SerialName("playback_positions")
    val playbackPositions: Map<String, Long> = emptyMap(),
    @SerialName("playback_history")
    val playbackHistory: List<PlaybackHistoryEntry> = emptyList(),
    @SerialName("theme_mode")
    val themeMode: String = "PHNX_RED",
    @SerialName("settings")
    val settings: SyncedAppSettings = SyncedAppSettings(),
    @SerialName("last_live_channel_id")
    val lastLiveChannelId: String? = null
)
