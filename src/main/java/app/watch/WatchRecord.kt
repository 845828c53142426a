/*
 * One profile's watch state for a playable; coverage holds comma-separated start:end ranges in
 * positionMs units, which WatchRecordRepository merges and uses to set completed.
 */
package app.watch

data class WatchRecord(
    val profileId: String,
    val playableId: String,
    val contentId: String,
    val type: String,
    val title: String,
    val subtitle: String?,
    val image: String?,
    val channelKey: String?,
    val episodeId: String?,
    val watchedMs: Long,
    val positionMs: Long,
    val durationMs: Long,
    val coverage: String,
    val completed: Boolean,
    val lastPlayedAt: Long
)
