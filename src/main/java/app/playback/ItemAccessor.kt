/*
 * Maps a list index to a key by casting the element according to kind: a media entry's id for 0, a
 * destination's route for 2, and the ContentType name of a pair's first element for 4.
 */
package app.playback

import app.iptv.ContentType
import app.iptv.MediaEntry
import app.navigation.AppDestination

// Returns a list key for the item at the given index, or null for kinds without keys
class ItemAccessor(val items: ArrayList<*>, val kind: Int) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? {
        return when (kind) {
            0 -> {
                val item = items[index] as MediaEntry
                item.id
            }
            1 -> {
                // Kinds 1, 3 and any other value still index the list, so an out-of-range index
                // throws, but these kinds always yield null.
                items[index]
                null
            }
            2 -> {
                val destination = items[index] as AppDestination
                destination.route
            }
            3 -> {
                items[index]
                null
            }
            4 -> {
                val entry = items[index] as Pair<*, *>
                (entry.first as ContentType).name
            }
            else -> {
                items[index]
                null
            }
        }
    }
}
