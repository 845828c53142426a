/*
 * Maps a history entry to its content id, which is the key that duplicates collapse under.
 */
package app.navigation

import app.iptv.PlaybackHistoryEntry

/** The key that keeps one history entry per title in a continue-watching row (UiHelpers.buildRowList): its content id. */
class RecentKey : (Any?) -> Any? {
    /**
     * An argument that is not an entry fails the cast with ClassCastException.
     */
    override fun invoke(entry: Any?): Any? = (entry as PlaybackHistoryEntry).contentId

    companion object {
        @JvmField val INSTANCE = RecentKey()
    }
}
