/*
 * Static helpers that always throw IllegalStateException or IllegalArgumentException with the
 * given message and never return.
 */
package l2

/** Obfuscated ui-util InlineClassHelperKt: the throw helpers. */
object a_2 {
    /** throwIllegalStateException(message). */
    @JvmStatic
    fun b(message: String) {
        throw IllegalStateException(message)
    }

    /** throwIllegalArgumentException(message). */
    @JvmStatic
    fun c(message: String) {
        throw IllegalArgumentException(message)
    }
}
