/*
 * Reports a profile refresh with its times, optional expiry and item change counts.
 */
package app.iptv

data class RefreshResult(
    val profileId: String,
    val refreshedAt: Long,
    val expiresAt: Long?,
    val itemCount: Int,
    val addedCount: Int,
    val updatedCount: Int,
    val removedCount: Int
)
