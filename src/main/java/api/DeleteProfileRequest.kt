/*
 * Request body holding only a device id and session token, with snake_case keys.
 */
package api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.elrino.iptv.data.api.DeleteProfileRequest")
data class DeleteProfileRequest(
    @SerialName("device_id") val deviceId: String,
    @SerialName("session_token") val sessionToken: String
)
