/*
 * Selects, removes duplicates from and orders media entries by release year and rating, taking the
 * year from the field or else from the name.
 */
package app.playback

import app.iptv.MediaEntry
import app.titles.cleanTitle
import app.titles.validRating
import java.time.Year

object ReleaseYearFilters {
    /**
     * Matches 1900 to 2099 as a whole word, so "Movie 2019" gives 2019 but "X12019" gives no
     * match.
     */
    private val YEAR_PATTERN = Regex("\\b(19\\d{2}|20\\d{2})\\b")

    fun filterAndDedupe(items: List<MediaEntry>): List<MediaEntry> =
        items
            .filter { it.validRating() != null }
            .let(::dedupe)
            .sortedByDescending { releaseYear(it) ?: 0 }

    fun filterCurrentYear(items: List<MediaEntry>): List<MediaEntry> =
        filterByYear(Year.now().value, items)

    fun filterByYear(year: Int, items: List<MediaEntry>): List<MediaEntry> =
        dedupe(items.filter { releaseYear(it) == year })
            .sortedByDescending { it.validRating() }

    fun releaseYear(item: MediaEntry): Int? =
        item.releaseYear ?: YEAR_PATTERN.find(item.name)?.value?.toIntOrNull()

    /**
     * Sorting by rating first means the entry kept for each type, lowercased clean title and year
     * is the best-rated one; later entries fail seen.add and are dropped.
     */
    fun dedupe(items: List<MediaEntry>): List<MediaEntry> {
        val seen = HashSet<Triple<app.iptv.ContentType, String, Int?>>()
        return items
            .sortedByDescending { it.validRating() }
            .filter { item ->
                seen.add(Triple(item.type, item.cleanTitle().lowercase().trim(), releaseYear(item)))
            }
    }
}
