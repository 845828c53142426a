/*
 * Static wrappers for two kotlin.text functions: substringAfter returns the whole text when the
 * delimiter is absent, and replace deletes every occurrence of old.
 */
package text

/** The kotlin.text functions ItemContent calls through the stdlib's facade class, which Kotlin can't name. */
object StringsKt {
    @JvmStatic fun substringAfter(text: String, delimiter: String): String = text.substringAfter(delimiter)

    /** replace(old, ""): the replacement was lost with R8's default-argument call; the pattern is removed. */
    @JvmStatic fun replace(text: String, old: String): String = text.replace(old, "")
}
