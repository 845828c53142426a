/*
 * Maps a list index to a value chosen by kind: kinds 1, 3, 5 and 7 give an id or prefixed key, all
 * others return null.
 */
package app.navigation

import app.guide.ProgramIdAccessor
import app.watch.WatchRecord

// Key and content-type providers for lazy list items.
class ItemKeyProvider(
    val kind: Int,
    val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * The one-argument form uses kind 1, the program-id lookup.
     */
    constructor(items: List<Any?>) : this(1, items)

    override fun invoke(index: Int): Any? {
        when (kind) {
            0 -> {
                // The element is still read, so an out-of-range index throws even though null is
                // returned.
                items[index]
                return null
            }
            1 -> {
                val s = items[index]
                return ProgramIdAccessor.idAccessor.get(s)
            }
            2 -> {
                items[index]
                return null
            }
            3 -> {
                // Kinds 3, 5 and 7 cast to WatchRecord and add a prefix, e.g. playableId 42 gives
                // "live:42", so live, movie and series keys stay apart.
                val s = items[index] as WatchRecord
                return "live:" + s.playableId
            }
            4 -> {
                items[index]
                return null
            }
            5 -> {
                val s = items[index] as WatchRecord
                return "movie:" + s.contentId
            }
            6 -> {
                items[index]
                return null
            }
            7 -> {
                val s = items[index] as WatchRecord
                return "series:" + s.contentId
            }
            else -> {
                items[index]
                return null
            }
        }
    }
}
