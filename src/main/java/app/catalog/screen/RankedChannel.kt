/*
 * Holds a MediaEntry with two integer ranks and a canonical name.
 */
package app.catalog.screen

import app.iptv.MediaEntry

data class RankedChannel(
    val item: MediaEntry,
    val tntRank: Int,
    val familyRank: Int,
    val canonicalName: String,
)
