package app.movies

import app.iptv.ContentType
import app.iptv.MediaEntry
import app.titles.displayTitle
import app.titles.findSameMovies
import app.titles.formatResumeLabel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The movie grid's filters and the versions of a film, on titles as the provider stand-in names them. */
class MovieFiltersTest {
    private fun movie(id: String, name: String, year: Int?, category: String) =
        MediaEntry(id, name, category = category, type = ContentType.MOVIE, releaseYear = year)

    private val convoi = movie("movie_1001", "FR - Le Dernier Convoi (2021)", 2021, "FR| FILMS ACTION")
    private val convoi4k = movie("movie_1002", "FR - Le Dernier Convoi (2021) 4K", 2021, "FR| FILMS 4K")
    private val explorateurs = movie("movie_1003", "FR - Les Petits Explorateurs (2019)", null, "FR| FILMS ANIMATION")
    private val harbor = movie("movie_1005", "VOSTFR - Night Harbor (2023)", 2023, "VOSTFR| FILMS")
    private val movies = listOf(convoi, convoi4k, explorateurs, harbor)

    private fun apply(language: String = MovieFilters.ALL_LANGUAGES, year: String = MovieFilters.ALL_YEARS,
                      quality: String = MovieFilters.ALL_QUALITIES, category: String = MovieFilters.ALL) =
        MovieFilters.apply(movies, language, year, quality, category).map { it.id }

    @Test
    fun eachFilterNarrowsTheGridAndTheAllLabelsLetEverythingThrough() {
        assertEquals(movies.map { it.id }, apply())
        assertEquals(listOf("Toutes langues", "FR", "VOSTFR"), MovieFilters.languageOptions(movies))
        // A year missing from the entry is read from its name.
        assertEquals(listOf("Toutes années", "2023", "2021", "2019"), MovieFilters.yearOptions(movies))
        assertEquals(listOf("Toutes qualités", "4K"), MovieFilters.qualityOptions(movies))

        assertEquals(listOf("movie_1005"), apply(language = "VOSTFR"))
        assertEquals(listOf("movie_1003"), apply(year = "2019"))
        assertEquals(listOf("movie_1002"), apply(quality = "4K"))
        assertEquals(listOf("movie_1001", "movie_1002"), apply(language = "FR", year = "2021"))
        assertEquals(emptyList<String>(), apply(language = "VOSTFR", year = "2021"))
        assertEquals(listOf("movie_1003"), apply(category = "FR| FILMS ANIMATION"))
        assertFalse(MovieFilters.isFiltered("Toutes langues", "Toutes années", "Toutes qualités", "Tous"))
        assertTrue(MovieFilters.isFiltered("Toutes langues", "2021", "Toutes qualités", "Tous"))
    }

    @Test
    fun copiesOfOneFilmAreItsVersionsLabelledByLanguageAndQuality() {
        assertEquals(listOf("movie_1001", "movie_1002"), findSameMovies(convoi4k, movies).map { it.id })
        assertEquals(listOf("movie_1005"), findSameMovies(harbor, movies).map { it.id })
        // A film missing from the visible list is its only version.
        val hidden = movie("movie_9", "FR - Autre Film (2020)", 2020, "FR| FILMS ACTION")
        assertEquals(listOf(hidden), findSameMovies(hidden, movies))
        assertEquals("FR", convoi.displayTitle())
        assertEquals("FR \u00b7 4K", convoi4k.displayTitle())
        assertEquals("Reprendre à 1:02:05", formatResumeLabel(3_725_000))
        assertEquals("Reprendre à 4:05", formatResumeLabel(245_000))
    }
}
