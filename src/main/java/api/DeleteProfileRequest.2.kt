package api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.elrino.iptv.data.api.DeleteProfileRequest")
data class DeleteProfileRequest(
    val deviceId: String,
    val sessionToken: String,
)
