/*
 * Holds one cached programme-guide entry for a profile's channel, with times, text and catch-up
 * fields.
 */
package app.cache2

data class CachedEpgEntity(
    val profileId: String,
    val channelId: String,
    val startMs: Long,
    val endMs: Long,
    val title: String,
    val description: String?,
    val category: String?,
    val encryptedCatchupUrl: String?,
    val catchupStart: String?,
    val cachedAt: Long,
)
