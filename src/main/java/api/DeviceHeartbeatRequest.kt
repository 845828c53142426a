/*
 * Holds the body of a device heartbeat and rebuilds it after decoding. The companion lists one
 * serializer per element in declaration order. The decoding serializer collects the values it read
 * plus a presence bitmask, then calls invoke. invoke rejects a body missing any of the first three
 * elements and fills defaults for the rest.
 */
package api

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = DeviceHeartbeatRequestSerializer::class)
data class DeviceHeartbeatRequest(
    val deviceId: String,
    val sessionToken: String,
    val appVersion: String,
    val ackCommandIds: List<Long> = emptyList(),
    val playback: PlaybackTelemetryDto? = null,
) {
    companion object {
        /** Element serializers by index, as DeviceHeartbeatRequestSerializer reads them. */
        @Suppress("UNCHECKED_CAST")
        val childSerializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy { String.serializer() },
            lazy { String.serializer() },
            lazy { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION, SerializerFactory.LONG_LIST as () -> KSerializer<*>),
            lazy { PlaybackTelemetryDto.serializer().nullable },
        )

        /** Builds a decoded request: bit n of [seen] tells that element n was present; absent ones take their defaults. */
        @OptIn(InternalSerializationApi::class)
        operator fun invoke(
            seen: Int,
            deviceId: String?,
            sessionToken: String?,
            appVersion: String?,
            ackCommandIds: List<Long>?,
            playback: PlaybackTelemetryDto?,
        ): DeviceHeartbeatRequest {
            // Bits 0 to 2 are deviceId, sessionToken and appVersion. For seen = 11 (binary 1011),
            // 11 and 7 = 3, so the missing appVersion throws.
            if (seen and 7 != 7) throwMissingFieldException(seen, 7, DeviceHeartbeatRequestSerializer.descriptor)
            return DeviceHeartbeatRequest(
                deviceId!!,
                sessionToken!!,
                appVersion!!,
                if (seen and 8 != 0) ackCommandIds!! else emptyList(),
                if (seen and 16 != 0) playback else null,
            )
        }
    }
}
