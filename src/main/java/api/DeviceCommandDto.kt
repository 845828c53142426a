package api

import kotlinx.serialization.Serializable

/** A command from the heartbeat reply: "message" (shown as a banner) or "force_update". */
@Serializable(with = DeviceCommandDtoSerializer::class)
data class DeviceCommandDto(
    val id: Long,
    val type: String,
    val message: String? = null,
    val targetVersionCode: Long? = null,
)
