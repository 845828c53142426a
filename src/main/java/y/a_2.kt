/*
 * Throws IllegalArgumentException with the given message and never returns normally.
 */
package y

/** Obfuscated foundation.layout InlineClassHelperKt. */
object a_2 {
    /** throwIllegalArgumentException(message). */
    @JvmStatic
    fun a(message: String) {
        throw IllegalArgumentException(message)
    }
}
