/*
 * Heartbeat reply whose defaults make any missing field read as ok false, status error, no
 * commands.
 */
package api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.elrino.iptv.data.api.DeviceHeartbeatResponse")
data class DeviceHeartbeatResponse(
    val ok: Boolean = false,
    val status: String = "error",
    val commands: List<DeviceCommandDto> = emptyList(),
)
