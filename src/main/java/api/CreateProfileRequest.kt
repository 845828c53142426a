/*
 * Request body pairing a device id and session token with a display name and avatar id.
 */
package api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateProfileRequest(
    @SerialName("device_id") val deviceId: String,
    @SerialName("session_token") val sessionToken: String,
    @SerialName("display_name") val displayName: String,
    @SerialName("avatar_id") val avatarId: String
)
