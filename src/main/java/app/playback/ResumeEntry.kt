/*
 * Pairs a media entry with its playable id and optional duration.
 */
package app.playback

import app.iptv.MediaEntry

data class ResumeEntry(
    val media: MediaEntry,
    val playableId: String,
    val durationMs: Long?,
)
