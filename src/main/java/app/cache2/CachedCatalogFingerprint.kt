/*
 * Pairs a media id with the content fingerprint stored for it.
 */
package app.cache2

data class CachedCatalogFingerprint(
    val mediaId: String,
    val contentFingerprint: String,
)
