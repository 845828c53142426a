/*
 * Collapses whitespace runs, trims, and returns null for an empty result.
 */
package util

/** Cleans a text read from a feed: whitespace runs become one space; a blank text is null. */
object TextCleaner {
    fun clean(value: String): String? = value.replace(Regex("\\s+"), " ").trim().ifEmpty { null }
}
