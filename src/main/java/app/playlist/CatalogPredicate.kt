/*
 * Shared lambdas used as filters and sort keys: programs with a catchup URL, a live quality's
 * ordinal, and 1 for names containing FHD or 1080.
 */
package app.playlist

import app.iptv.EpgProgram
import app.iptv.LiveQuality
import app.iptv.MediaEntry

internal object CatalogPredicate {
    val nonBlankUrl: (EpgProgram) -> Boolean = { !it.catchupUrl.isNullOrBlank() }
    val typeOrdinal: (Pair<Any?, LiveQuality>) -> Int = { it.second.ordinal }
    val qualityTag: (Pair<MediaEntry, Any?>) -> Int = {
        if (it.first.name.contains("FHD", ignoreCase = true) || "1080" in it.first.name) 1 else 0
    }
}
