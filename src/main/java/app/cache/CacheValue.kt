/*
 * Cached entry pairing a CachedImage with extras; equality and the hash use both parts, the same
 * way CacheKey compares its key and extras.
 */
package app.cache

import app.image.CachedImage

class CacheValue(
    val image: CachedImage,
    map: Map<Any?, Any?>
) {
    /**
     * Copied from the caller's map, so later edits to that map cannot change how this value
     * compares or hashes.
     */
    val extras: Map<Any?, Any?> = map.toMap()

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other is CacheValue) {
            if (image == other.image && extras == other.extras) {
                return true
            }
        }
        return false
    }

    override fun hashCode(): Int = extras.hashCode() + image.hashCode() * 31

    override fun toString(): String = "Value(image=$image, extras=$extras)"
}
