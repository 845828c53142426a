/*
 * Holds the JSON reply to a device check. Missing fields decode as a failure (ok false, status
 * "error") with a 30-second refresh interval. Snake_case keys map to camelCase properties, and
 * both profiles arrive as nested objects.
 */
package api

import app.iptv.PhnxUserProfile
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.elrino.iptv.data.api.DeviceCheckResponse")
data class DeviceCheckResponse(
    val ok: Boolean = false,
    val status: String = "error",
    val message: String? = null,
    @SerialName("expires_at") val expiresAt: Long? = null,
    @SerialName("provider_checked_at") val providerCheckedAt: Long? = null,
    @SerialName("refresh_after_seconds") val refreshAfterSeconds: Long = 30,
    @SerialName("session_token") val sessionToken: String? = null,
    @SerialName("device_id") val deviceId: String? = null,
    @SerialName("user_profile") val userProfile: PhnxUserProfile? = null,
    val profile: ProvisionedProfile? = null,
)
