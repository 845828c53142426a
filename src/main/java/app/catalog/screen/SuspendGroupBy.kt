/*
 * Runs one of three groupings over list, chosen by index. Index 0 counts entries per String key
 * from ItemLambdas.keySelector, index 1 delegates to groupByMatchKey, and any other index groups
 * EpgProgram entries by channelId.
 */
package app.catalog.screen

import app.iptv.EpgProgram
import kotlinx.coroutines.CoroutineScope as WorkScope

class SuspendGroupBy(
    @JvmField val index: Int,
    @JvmField val list: List<Any?>
) : suspend (WorkScope) -> Any? {

    override suspend fun invoke(p1: WorkScope): Any? {
        return when (index) {
            0 -> list.asSequence().map(ItemLambdas.keySelector).groupingBy { it as String }.eachCount()
            1 -> groupByMatchKey(list)
            else -> list.groupBy { (it as EpgProgram).channelId }
        }
    }
}
