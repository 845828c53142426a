/*
 * Is a stateless selector, shared through INSTANCE, that maps a history entry to its content id.
 * The input must be a non-null PlaybackHistoryEntry, or the cast throws.
 */
package app.navigation

import app.iptv.PlaybackHistoryEntry

/** The key that keeps one history entry per title in the progress map (UiHelpers.buildItemMap): its content id. */
class ContinueWatchingKey : (Any?) -> Any? {
    override fun invoke(entry: Any?): Any? = (entry as PlaybackHistoryEntry).contentId

    companion object {
        @JvmField val INSTANCE = ContinueWatchingKey()
    }
}
