package api

import kotlinx.serialization.Serializable

@Serializable
data class PlaybackTelemetryDto(
    val sessionId: String,
    val contentType: String,
    val contentId: String,
    val title: String,
    val subtitle: String? = null,
    val category: String? = null,
    val positionMs: Long = 0,
    val durationMs: Long = 0,
    val playing: Boolean = false,
    val ended: Boolean = false,
)
