/*
 * Same getter as ContentIdProperty: reads contentId from a playback history entry.
 */
package app.navigation

import app.iptv.PlaybackHistoryEntry as ProfileRecord

object ContentIdValueProperty {
    operator fun get(thisRef: ProfileRecord): Any? = thisRef.contentId
}
