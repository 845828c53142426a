/*
 * A single suspend call; BackendClient posts it to v1/device/heartbeat and decodes the reply.
 */
package api

/** The maker's device channel: a heartbeat that carries playback telemetry and brings back commands. */
interface DeviceApi {
    suspend fun heartbeat(request: DeviceHeartbeatRequest): DeviceHeartbeatResponse
}
