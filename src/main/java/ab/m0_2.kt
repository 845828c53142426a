/*
 * Orders watch records with the latest played first, whatever kind is given.
 */
package ab

import app.watch.WatchRecord

/**
 * The history screen's orders (HistoryContent): kind 20 the live records, kind 21 the movie and series groups,
 * both the latest played first.
 */
class m0_2(@Suppress("UNUSED_PARAMETER") kind: Int) : Comparator<WatchRecord> {
    /**
     * The operands are swapped to sort descending: lastPlayedAt 200 comes before 100, and equal
     * times compare as 0.
     */
    override fun compare(a: WatchRecord, b: WatchRecord): Int = b.lastPlayedAt.compareTo(a.lastPlayedAt)
}
