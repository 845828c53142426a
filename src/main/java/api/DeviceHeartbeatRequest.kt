package api

import kotlinx.serialization.Serializable

/**
 * Omitted acknowledgements and telemetry decode as an empty list and null, so older clients that
 * send neither still parse.
 */
@Serializable
data class DeviceHeartbeatRequest(
    val deviceId: String,
    val sessionToken: String,
    val appVersion: String,
    val ackCommandIds: List<String> = emptyList(),
    val playback: PlaybackTelemetryDto? = null,
)
