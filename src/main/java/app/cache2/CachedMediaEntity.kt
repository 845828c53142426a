/*
 * Holds one cached catalog item per profile: display fields, an encrypted stream URL, provider and
 * EPG ids, archive days, a content fingerprint and the caching time.
 */
package app.cache2

data class CachedMediaEntity(
    val profileId: String,
    val mediaId: String,
    val name: String,
    val image: String?,
    val category: String?,
    val encryptedStreamUrl: String?,
    val mediaType: String,
    val subtitle: String?,
    val backdrop: String?,
    val description: String?,
    val releaseYear: Int?,
    val rating: Double?,
    val duration: String?,
    val providerStreamId: String?,
    val epgChannelId: String?,
    val archiveDurationDays: Int,
    val contentFingerprint: String,
    val cachedAt: Long,
)
