/*
 * Getter that returns the contentId of a playback history entry.
 */
package app.navigation

import app.iptv.PlaybackHistoryEntry as ProfileRecord

object ContentIdProperty {
    operator fun get(thisRef: ProfileRecord): Any? = thisRef.contentId
}
