/*
 * Renders HomeScreen with five films and one series dated this year, one film with a stored
 * position and a history entry, and callbacks that record what gets opened. The test checks the
 * series shortcut, the continue-watching row with its time left, and that both see-all buttons
 * hand their collections to the same callback in the order they are clicked.
 */
package app.playback

import app.testing.StoresDrained
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.iptv.Catalog
import app.iptv.ContentType
import app.iptv.MediaEntry
import app.iptv.PlaybackHistoryEntry
import java.time.Year
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w1280dp-h720dp-land")
class HomeScreenTest {
    @get:Rule(order = -2) val stores = StoresDrained()
    @get:Rule val compose = createComposeRule()

    @Test
    fun homeShowsRowsAndContinueWatching() {
        // Dating every entry to the current year is what makes the films count as this year's
        // films.
        val year = Year.now().value
        // The ratings run 6.0 + 1 to 6.0 + 5, that is 7.0 to 11.0, all in one category.
        val movies = (1..5).map { MediaEntry("m$it", "Film $it", type = ContentType.MOVIE, releaseYear = year, rating = 6.0 + it, category = "Action") }
        val series = listOf(MediaEntry("s1", "Série 1", type = ContentType.SERIES, releaseYear = year, rating = 7.0))
        // Records each collection handed to the see-all callback, in call order.
        val opened = mutableListOf<HomeCollection>()
        var seriesOpened = 0
        compose.setContent {
            // Positions are keyed by stream file, not by id: m2.mp4 is at 60 000 ms and its
            // history entry gives a duration of 120 000 ms.
            HomeScreen(
                Catalog(movies = movies, series = series), mapOf("m2.mp4" to 60_000L),
                listOf(PlaybackHistoryEntry("m2", "m2.mp4", ContentType.MOVIE, durationMs = 120_000L)),
                {}, {}, {}, true, false, { opened += it }, {}, {}, { seriesOpened++ }, {}, {}, {},
            )
        }
        // The shortcut strip (LazyRowKeyHandler kind 0, ContentLambda mode 0, FlowHelper.ShortcutTile) opens the series.
        compose.onNodeWithTag("home_shortcut_S\u00e9ries").performClick()
        assertEquals(1, seriesOpened)
        compose.onNodeWithText("Continuer \u00e0 regarder").assertIsDisplayed()
        // The card of the film half watched: 1 of its 2 minutes left.
        compose.onNodeWithText("1 min restantes").assertExists()
        // Opens the continue collection, the first entry expected in opened.
        compose.onNodeWithTag("see_all_continue").performClick()
        compose.onNodeWithTag("home_row_new_movies_2026").assertExists()
        compose.onNodeWithTag("see_all_new_movies_2026").performClick()
        // The order is part of the check: continue first, then this year's films.
        assertEquals(listOf(HomeCollection.CONTINUE, HomeCollection.MOVIES_THIS_YEAR), opened)
    }
}
