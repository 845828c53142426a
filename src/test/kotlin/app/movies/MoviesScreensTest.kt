/*
 * Renders the movie grid, a movie's details and a series' details with Compose on a landscape
 * 1280×720 Robolectric screen, and drives them by text and test tags. Each test records the
 * callbacks' arguments in lists and checks them after the clicks. The grid test covers the year
 * filter, the reset and a poster opening its movie. The movie details test covers resume and the
 * version picker. The series test covers the season tabs, an episode click and resuming the
 * episode that has a kept position.
 */
package app.movies

import app.testing.StoresDrained
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.details.MovieDetailsContent
import app.iptv.ContentType
import app.iptv.Episode
import app.iptv.MediaEntry
import app.iptv.Season
import app.iptv.SeriesDetails
import app.series.SeriesDetailsContent
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The movie grid's filters, the movie details' versions and resume, a series' episodes and resume, as drawn. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w1280dp-h720dp-land")
class MoviesScreensTest {
    /**
     * Order -2 applies this rule outside the compose rule.
     */
    @get:Rule(order = -2) val stores = StoresDrained()
    @get:Rule val compose = createComposeRule()

    private fun movie(id: String, name: String, year: Int?) =
        MediaEntry(id, name, category = "FR| FILMS", type = ContentType.MOVIE, releaseYear = year)

    private val convoi = movie("movie_1001", "FR - Le Dernier Convoi (2021)", 2021)
    private val convoi4k = movie("movie_1002", "FR - Le Dernier Convoi (2021) 4K", 2021)
    private val explorateurs = movie("movie_1003", "FR - Les Petits Explorateurs (2019)", 2019)

    @Test
    fun theYearFilterNarrowsTheGridTheResetBringsItBackAndAPosterOpensItsMovie() {
        val opened = mutableListOf<MediaEntry>()
        compose.setContent {
            // Only the movie list and the open callback matter here; the other parameters get
            // empty values.
            MoviesScreen(listOf(convoi, convoi4k, explorateurs), { opened += it }, {}, emptyList<Any>(), emptyMap<Any, Any>(), emptySet<Any>(), {})
        }
        // Opens the year menu through its all label.
        compose.onNodeWithText("Toutes ann\u00e9es").performClick()
        // The year of the menu, not the one under the poster.
        compose.onAllNodesWithText("2019").filterToOne(hasAnyAncestor(isPopup())).performClick()
        compose.onNodeWithTag("poster_movie_1003").assertExists()
        compose.onNodeWithTag("poster_movie_1001").assertDoesNotExist()
        // The reset puts every filter back on its all label, so the hidden posters return.
        compose.onNodeWithTag("filters_reset").performClick()
        compose.onNodeWithTag("poster_movie_1001").assertExists()
        compose.onNodeWithTag("poster_movie_1002").performClick()
        assertEquals(listOf(convoi4k), opened)
    }

    @Test
    fun theDetailsResumeAtTheKeptPositionAndTheVersionPickerShowsTheOtherCopy() {
        val played = mutableListOf<MediaEntry>()
        val chosen = mutableListOf<MediaEntry>()
        compose.setContent {
            // A kept position of 245 000 ms for the shown film makes the resume button appear.
            // Both copies are passed so the picker has another version to offer.
            MovieDetailsContent(convoi, { played += it }, {}, {}, listOf(convoi, convoi4k), { chosen += it }, mapOf("movie_1001" to 245_000L), false, null)
        }
        // Matched by its prefix only, because the time text is not checked.
        compose.onNodeWithText("Reprendre \u00e0", substring = true).performClick() // its time format is blank in app/titles
        assertEquals(listOf(convoi), played)
        compose.onNodeWithText("2 versions \u00b7", substring = true).performClick()
        // The film being shown is marked as selected in the picker.
        compose.onNodeWithText("FR - Le Dernier Convoi (2021) \u00b7 s\u00e9lectionn\u00e9e").assertExists()
        compose.onNodeWithTag("version_movie_1002").performClick()
        assertEquals(listOf(convoi4k), chosen)
        // Choosing a version closes the picker, so its row is gone.
        compose.onNodeWithTag("version_movie_1002").assertDoesNotExist()
    }

    @Test
    fun aSeriesListsTheChosenSeasonsEpisodesAndResumesTheLastOneWithAPosition() {
        // Builds an episode from its id, season and number; the other fields are fixed.
        fun episode(id: String, season: Int, number: Int) = Episode(id, season, number, "\u00c9pisode $number", null, null, "http://127.0.0.1:8089/series/demo/demo/$id.mkv", "00:45:00")
        val details = SeriesDetails(
            "series_2001", "FR - Les Gardiens du Phare (2022)", null, null, null, 2022, 8.1,
            listOf(Season(1, listOf(episode("30011", 1, 1), episode("30012", 1, 2))), Season(2, listOf(episode("30021", 2, 1)))),
        )
        val played = mutableListOf<String>()
        compose.setContent {
            // The kept position is keyed as "episode_" plus the raw id, while the play callback
            // records the raw id.
            SeriesDetailsContent(details, { _, e -> played += e.id }, {}, {}, mapOf("episode_30012" to 600_000L), null)
        }
        // Season 1 is shown first, so the season 2 episode is absent until its tab is clicked.
        compose.onNodeWithTag("episode_30021").assertDoesNotExist()
        compose.onNodeWithText("Saison 2").performClick()
        compose.onNodeWithTag("episode_30021").performClick()
        compose.onNodeWithTag("series_resume").performClick()
        // The clicked episode comes first. Resume then plays 30012, the episode with a kept
        // position, even though season 2 is showing.
        assertEquals(listOf("30021", "30012"), played)
    }
}
