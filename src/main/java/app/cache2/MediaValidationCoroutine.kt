package app.cache2

import app.iptv.ContentType
import mapping.CatalogMapper

// Variant 0 tells whether the cached media type is known; the other variant converts the entity.
class MediaValidationCoroutine(
    private val variant: Int,
    private val source: CatalogRepository,
) : suspend (CachedMediaEntity) -> Any {
    /**
     * Returns Boolean for variant 0 and the mapped entry (CatalogMapper.toMediaEntry) otherwise, so callers must cast.
     */
    override suspend fun invoke(entity: CachedMediaEntity): Any =
        when (variant) {
            // valueOf throws on an unknown name; runCatching turns that into false.
            0 -> runCatching { ContentType.valueOf(entity.mediaType) }.isSuccess
            else -> CatalogMapper.toMediaEntry(entity, source.cipher, false)!!
        }
}
