/*
 * Carries a profile's media id, type and text fields, without URLs or images.
 */
package app.cache2

data class CachedMediaSearchEntity(
    val profileId: String,
    val mediaId: String,
    val mediaType: String,
    val name: String,
    val category: String?,
    val subtitle: String?,
    val description: String?,
)
