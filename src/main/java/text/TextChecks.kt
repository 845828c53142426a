/*
 * Reports whether a text is null, empty or only whitespace.
 */
package text

object TextChecks {
    @JvmStatic fun isBlank(text: String?): Boolean = text.isNullOrBlank()
}
