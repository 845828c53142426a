/*
 * Picks a key for one list element according to the fixed kind code given at construction, so the
 * object can serve as a function from index to key. Each kind expects one element type and casts
 * to it, so a list of the wrong type fails with ClassCastException on the first call. Keys can be
 * strings, numbers or whatever the property helpers return, and many kinds give null.
 */
package app.playback

import app.catalog.screen.ItemIdProperty
import app.catalog.screen.ItemTypeProperty
import app.catalog.screen.LiveDiscoveryCardModel
import app.playback2.HashHelper
import app.iptv.Episode
import app.iptv.MediaEntry
import app.iptv.ProgramSearchHit
import app.iptv.Season
import app.navigation.PanelCategory
import app.settings2.SettingsPresetSpec

// Maps a list index to the key of the item at that index; kinds without a key return null.
class ItemLabelMapper(private val kind: Int, private val items: List<Any?>) : Function1<Int, Any?> {

    /**
     * Takes the list first and the kind second; the marker flag is accepted but never used.
     */
    constructor(items: List<Any?>, kind: Int, marker: Boolean) : this(kind, items)

    override fun invoke(index: Int): Any? {
        return when (kind) {
            0 -> {
                // The element is still read before null is returned, so an out-of-range index
                // throws here just as it does for the kinds that produce a key.
                items[index]
                null
            }
            1 -> {
                val item = items[index] as ResumeEntry
                // Resume entries are keyed by HashHelper.concatTwo from the fixed prefix
                // "continue_" and the media id.
                HashHelper.concatTwo("continue_", item.media.id)
            }
            2 -> {
                items[index]
                null
            }
            3 -> (items[index] as HomeShortcut).label
            4 -> {
                items[index]
                null
            }
            // Kinds 5 and 6 both expect a MediaEntry but get the key from different property
            // helpers, so the same list gives different keys depending on the kind.
            5 -> ItemIdProperty.get(items[index] as MediaEntry)
            6 -> ItemTypeProperty.get(items[index] as MediaEntry)
            7 -> items[index] as String
            8 -> {
                items[index]
                null
            }
            9 -> {
                val item = items[index] as LiveDiscoveryCardModel
                item.definition.id
            }
            10 -> {
                items[index]
                null
            }
            11 -> {
                val item = items[index] as MediaEntry
                item.id
            }
            12 -> {
                items[index]
                null
            }
            13 -> {
                val item = items[index] as MediaEntry
                item.id
            }
            14 -> {
                items[index]
                null
            }
            15 -> (items[index] as Episode).id
            16 -> {
                items[index]
                null
            }
            17 -> {
                val item = items[index] as ProgramSearchHit
                // Search hits combine channel id, program title and list index, for example
                // channel 42, "News" and index 3 give "42:News:3"; two hits with the same channel
                // and title still get different keys.
                item.channel.id + ":" + item.program.title + ":" + index
            }
            18 -> {
                items[index]
                null
            }
            19 -> {
                items[index]
                null
            }
            20 -> items[index] as String
            21 -> {
                items[index]
                null
            }
            22 -> {
                val item = items[index] as Season
                // Seasons are keyed by their number, so this kind returns a number rather than a
                // string.
                item.number
            }
            23 -> {
                items[index]
                null
            }
            24 -> {
                val item = items[index] as Episode
                item.id
            }
            25 -> {
                items[index]
                null
            }
            26 -> {
                items[index]
                null
            }
            27 -> {
                val item = items[index] as SettingsPresetSpec
                item.id
            }
            28 -> {
                items[index]
                null
            }
            else -> {
                // Any kind not matched above, including negative values and values above 28,
                // treats the element as a PanelCategory and keys it from the prefix "provider:"
                // and its name.
                val item = items[index] as PanelCategory
                HashHelper.concatTwo("provider:", item.name)
            }
        }
    }
}
