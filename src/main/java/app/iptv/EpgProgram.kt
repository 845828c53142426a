/*
 * Holds one programme-guide entry for a channel, with Long start and end times and optional
 * catch-up fields.
 */
package app.iptv

data class EpgProgram(
    val channelId: String,
    val startMs: Long,
    val endMs: Long,
    val title: String,
    val description: String?,
    val category: String?,
    val catchupUrl: String?,
    val catchupStart: String?,
)
