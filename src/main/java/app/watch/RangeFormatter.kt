/*
 * Writes a range pair as "first:second", the token form coverage strings use.
 */
package app.watch

object RangeFormatter : (Pair<Long, Long>) -> String {

    override fun invoke(range: Pair<Long, Long>): String {
        return "${range.first.toString()}:${range.second.toString()}"
    }
}
