package app.playback3

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Process-wide holder. Observers read immutable snapshots through state, and every write replaces
 * the whole snapshot.
 */
object PlaybackStats {
    private val _state = MutableStateFlow(PlaybackStatsState())
    val state: MutableStateFlow<PlaybackStatsState> = _state

    /** When the current playback was started (elapsed realtime), 0 before any. */
    var startTimeMs: Long = 0L

    /** When the open buffering period began, 0 when none is open. */
    var bufferingStartMs: Long = 0L

    /** Whether the open buffering period came before the first frame. */
    var initialBuffering: Boolean = false
    private var lastFrameMs: Long = 0L
    private var active: Boolean = false

    /**
     * Only the error and status change. Timing, stream and buffer fields are kept.
     */
    fun reportError(message: String) {
        _state.value = _state.value.copy(lastError = message, status = "Erreur de lecture")
    }

    /**
     * Invalid inputs keep the previous value instead of erasing it. For example, width 0 with
     * height 1080 leaves resolution unchanged, and a blank codec keeps the old codec.
     */
    fun updateStream(
        width: Int,
        height: Int,
        frameRate: Float?,
        videoCodec: String?,
        audioCodec: String?,
    ) {
        val curr = _state.value
        _state.value = curr.copy(
            resolution = if (width > 0 && height > 0) "${width}×${height}" else curr.resolution,
            frameRate = frameRate?.takeIf { it > 0f } ?: curr.frameRate,
            videoCodec = videoCodec?.takeIf { it.isNotBlank() } ?: curr.videoCodec,
            audioCodec = audioCodec?.takeIf { it.isNotBlank() } ?: curr.audioCodec,
        )
    }
}
