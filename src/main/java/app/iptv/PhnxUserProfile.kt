/*
 * Serializable profile record whose serial names are snake_case; a missing avatar, update time or
 * state falls back to its default.
 */
package app.iptv

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PhnxUserProfile(
    @SerialName("display_name") val displayName: String,
    @SerialName("avatar_id") val avatarId: String = "family",
    @SerialName("updated_at") val updatedAt: Long = 0L,
    @SerialName("state") val state: ProfileSyncState? = null,
)
