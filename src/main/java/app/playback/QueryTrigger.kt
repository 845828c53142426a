/*
 * Pairs the search query with its retry counter.
 */
package app.playback

import kotlin.coroutines.Continuation

/**
 * The combine step of the search query and its retry counter (kind 3): the query, paired with the
 * counter so a retry with the same query is a new value for mapLatest.
 */
class QueryTrigger(
    @Suppress("UNUSED_PARAMETER") kind: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (String, Int) -> Pair<String, Int> {
    /**
     * Pairs compare by both parts. A retry that bumps the counter from 1 to 2 turns ("news", 1)
     * into ("news", 2), which is a different value even though the query is the same.
     */
    override suspend fun invoke(query: String, trigger: Int): Pair<String, Int> = query to trigger
}
