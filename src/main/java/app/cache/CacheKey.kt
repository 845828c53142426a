/*
 * Cache key pairing a string with extras; two keys are equal, and hash alike, only when both parts
 * match.
 */
package app.cache

class CacheKey(
    val key: String,
    map: Map<Any?, Any?>
) {
    /**
     * A snapshot of the caller's map, so later edits to that map leave equality and the hash
     * unchanged.
     */
    val extras: Map<Any?, Any?> = map.toMap()

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other is CacheKey) {
            if (key == other.key && extras == other.extras) {
                return true
            }
        }
        return false
    }

    override fun hashCode(): Int = extras.hashCode() + key.hashCode() * 31

    override fun toString(): String = "Key(key=$key, extras=$extras)"
}
