/*
 * Serves two history jobs from one class: a filter (kind 19) and a mapper to a title id with a
 * progress share. Which job runs depends on the constructor used, because the two-map form fixes
 * kind at -1 and so always takes the mapping branch.
 */
package app.playback

import app.iptv.ContentType
import app.iptv.MediaEntry
import app.iptv.PlaybackHistoryEntry

/**
 * UiHelpers' history lambdas. Kind 19 keeps an entry of [type] that stopped part way (a resume position is stored
 * for what it played); the two-map form gives an entry's title id and watched share (its position over its
 * duration, at most 1), or null when the catalogue no longer holds it or no position or duration is known.
 */
class ItemMappers private constructor(
    private val kind: Int,
    private val type: ContentType?,
    private val positions: Map<*, *>,
    private val itemsById: Map<*, *>,
) : (Any?) -> Any? {
    constructor(type: ContentType, kind: Int, positions: Map<*, *>) : this(kind, type, positions, emptyMap<Any?, Any?>())

    constructor(positions: Map<*, *>, itemsById: Map<*, *>) : this(-1, null, positions, itemsById)

    override fun invoke(input: Any?): Any? = (input as PlaybackHistoryEntry).let { entry -> when (kind) {
        // A missing position counts as 0, so an entry that never played part way is dropped.
        // Positions are looked up by playableId, not contentId.
        19 -> entry.type == type && ((positions[entry.playableId] as Long?) ?: 0L) > 0L
        else -> {
            val item = itemsById[entry.contentId] as MediaEntry?
            val position = positions[entry.playableId] as Long?
            val duration = entry.durationMs
            // For example, a position of 2,700,000 over a duration of 5,400,000 gives 0.5. A
            // position past the end is capped at 1. A duration of 0 or less gives null, so there
            // is no division by it.
            if (item == null || position == null || duration == null || duration <= 0L) null
            else Pair(item.id, (position.toFloat() / duration).coerceAtMost(1f))
        }
    } }
}
