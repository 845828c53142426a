/*
 * Bundles five one-argument cache helpers into one function object; the constructor value picks
 * the branch: suffix a string, take a regex match's text, test for non-blank, or empty one of two
 * tables.
 */
package app.cache2

import androidx.sqlite.SQLiteConnection
import kotlin.jvm.internal.Lambda

// Small one-argument functions of the cache layer, selected by variant.
class CacheLambda(private val variant: Int) : Lambda<Any>(1), (Any?) -> Any {
    override fun invoke(rawValue: Any?): Any =
        when (variant) {
            // Appends an asterisk, so "news" yields "news*".
            0 -> "${rawValue as String}*"
            1 -> (rawValue as MatchResult).value
            2 -> !(rawValue as String).isBlank()
            3 -> {
                val connection = rawValue as SQLiteConnection
                val statement = connection.prepare("DELETE FROM catalog_entries")
                // The finally block closes the statement even when step throws.
                try {
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }

            else -> {
                // Any variant other than 0 to 3, negatives included, empties the EPG table.
                val connection = rawValue as SQLiteConnection
                val statement = connection.prepare("DELETE FROM epg_programs")
                try {
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }
        }
}
