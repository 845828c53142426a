/*
 * Serves as the combine step for two PlaybackViewModel flows. It reads its three untyped inputs by
 * casting them to the types that the kind it was built with expects.
 */
package app.playback

import app.iptv.Catalog
import app.iptv.DeviceActivation
import app.iptv.MediaEntry
import kotlin.coroutines.Continuation

/**
 * The combine step of two PlaybackViewModel lists, picked by [kind]:
 * 1, recent items: (recent ids, catalogue, activation), the catalogue's entries in the order of the
 * ids, kid-safe ones only on a child profile;
 * 0, search suggestions: (debounced query, filtered catalogue, catalogue status), the filtered
 * entries that match the query, none for a blank query.
 */
class ContentCombiner(
    @Suppress("UNUSED_PARAMETER") arity: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (Any?, Any?, Any?) -> List<MediaEntry> {
    override suspend fun invoke(first: Any?, second: Any?, third: Any?): List<MediaEntry> = when (kind) {
        1 -> {
            val ids = first as List<*>
            // Indexes the catalogue by id; if two entries share an id, associateBy keeps the last
            // one.
            val byId = (second as Catalog).flatten().associateBy { it.id }
            // A missing user profile, or an avatar other than "child", counts as an adult, so
            // nothing is filtered out.
            val child = (third as DeviceActivation).userProfile?.avatarId == "child"
            // Keeps the order of ids: ids ["b", "a"] give entry b, then entry a. Ids missing from
            // the catalogue are dropped by mapNotNull.
            ids.mapNotNull { byId[it] }.filter { !child || it.isKidsContent() }
        }
        else -> {
            val term = (first as String).trim()
            // A query of only spaces trims to empty, so "  " gives no suggestions.
            if (term.isEmpty()) {
                emptyList()
            } else {
                (second as Catalog).flatten().filter { it.matchesTerm(term) }.take(SUGGESTION_LIMIT)
            }
        }
    }

    private companion object {
        /**
         * At most eight suggestions: the first eight matches, in catalogue order.
         */
        const val SUGGESTION_LIMIT = 8
    }
}
