/*
 * Sorts category names by watch time, longest first.
 */
package app.playback

/** UiHelpers' live category order (kind 3): the longest watched category first ([watchTime] by category). */
class GroupSelectors(private val kind: Int, private val watchTime: Map<String, Long>) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = when (kind) {
        // b is compared before a, so the order is descending. For example, a at 30 and b at 120
        // puts b first. A category absent from watchTime counts as 0 and sorts last.
        3 -> compareValues(watchTime[b] ?: 0L, watchTime[a] ?: 0L)
        else -> throw IllegalArgumentException("GroupSelectors kind $kind")
    }
}
