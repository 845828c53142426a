/*
 * Serializable playback telemetry with session and content ids, title text, millisecond position
 * and duration, and playing and ended flags; fields with defaults may be left out of the JSON.
 */
package api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PlaybackTelemetryDto(
    @SerialName("session_id") val sessionId: String,
    @SerialName("content_type") val contentType: String,
    @SerialName("content_id") val contentId: String,
    val title: String,
    val subtitle: String? = null,
    val category: String? = null,
    @SerialName("position_ms") val positionMs: Long = 0,
    @SerialName("duration_ms") val durationMs: Long = 0,
    val playing: Boolean = false,
    val ended: Boolean = false
)
