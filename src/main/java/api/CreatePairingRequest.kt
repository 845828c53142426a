/*
 * Serializable request body holding a device id, session token and sync state; the first two use
 * snake_case JSON keys.
 */
package api

import app.iptv.ProfileSyncState
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreatePairingRequest(
    @SerialName("device_id") val deviceId: String,
    @SerialName("session_token") val sessionToken: String,
    val state: ProfileSyncState
)
