/*
 * Joins a prefix and a number into one label, prefix first.
 */
package text

/** A number after its label's prefix ("Saison " and 2 give "Saison 2"). */
object LabelFormat {
    @JvmStatic fun withPrefix(number: Int, prefix: String): String = prefix + number
}
