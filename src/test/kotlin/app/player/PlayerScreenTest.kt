/*
 * Renders PlayerScreen directly, with a fixed settings state and recording lambdas for its
 * callbacks. The film test freezes the compose clock and moves it by hand, together with
 * Robolectric's system clock. It checks that the controls appear and then hide, and that one
 * position save and one watch report come after ten more seconds. The live test toggles the pause
 * button and enters picture-in-picture on the activity taken from the composition.
 */
package app.player

import app.testing.StoresDrained
import android.app.Activity
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowSystemClock
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import app.iptv.AppSettingsState
import app.iptv.AudioPreference
import app.iptv.BufferProfile
import app.iptv.CatalogSyncFrequency
import app.iptv.ContentType
import app.iptv.DecoderProfile
import app.iptv.LiveQuality
import app.iptv.MediaEntry
import app.iptv.PlaybackSession
import app.iptv.Quality
import app.iptv.SortOrder
import app.playback3.PlaybackStats
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The player screen on a film of the provider stand-in (stubs/XtreamProvider.java, 127.0.0.1:8089). */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w1280dp-h720dp-land")
class PlayerScreenTest {
    @get:Rule(order = -2) val stores = StoresDrained()
    @get:Rule val compose = createComposeRule()

    /**
     * Positional constructor: the arguments must follow AppSettingsState's parameter order
     * exactly, so reordering or adding a field there changes what this list means.
     */
    private val settings = AppSettingsState(
        true, 10, true, true, 90, AudioPreference.ORIGINAL, SortOrder.OFF, true, BufferProfile.STABLE,
        DecoderProfile.COMPATIBILITY, false, null, Quality.NORMAL, false, false, 7, 10, 10, LiveQuality.AUTO, true, false,
        false, false, false, CatalogSyncFrequency.DAILY, emptySet(), emptySet(), emptySet()
    )

    @Test
    fun aFilmPlaysWithControlsThatHideAfterThreeSecondsAndItsPositionIsSavedEveryTenSeconds() {
        // The stand-in's film has no real media: it never plays, so its watch report counts no time.
        val film = MediaEntry(
            "movie_1003", "FR - Les Petits Explorateurs (2019)", streamUrl = "http://127.0.0.1:8089/movie/demo/demo/1003.mp4",
            type = ContentType.MOVIE,
        )
        // saved records the ids passed to the position callback, and reports records the watched
        // amounts passed to the report callback.
        val saved = ArrayList<String>()
        val reports = ArrayList<Long>()
        var exits = 0
        // With auto-advance off, time moves only when the test advances it, so the hide and save
        // timings are exact.
        compose.mainClock.autoAdvance = false
        compose.setContent {
            PlayerScreen(
                PlaybackSession(film, null, null, null), { exits++ }, {}, {}, {}, emptyList<Any>(), {}, {}, { null }, {},
                settings, 0L, { id, _, _ -> saved += id }, { _, _, _, _ -> }, { _, watched, _, _, _ -> reports += watched },
                { _, _, _ -> }, null,
            )
        }
        // The first frames: the controls show with the title.
        compose.mainClock.advanceTimeUntil(500L) { compose.onAllNodesWithText(film.name).fetchSemanticsNodes().isNotEmpty() }
        // The screen writes the current title into PlaybackStats's shared state, read here without
        // composition.
        assertEquals(film.name, PlaybackStats.state.value.mediaTitle)
        // 3 500 ms is past the three-second hide delay, so the title is gone by the next check.
        compose.mainClock.advanceTimeBy(3_500L)
        compose.onNodeWithText(film.name).assertDoesNotExist()
        // Both clocks move by 10 500 ms: the system clock for elapsed time measured in the player,
        // and the compose clock for its timers. Together they put exactly one ten-second save past
        // due.
        ShadowSystemClock.advanceBy(Duration.ofMillis(10_500L))
        compose.mainClock.advanceTimeBy(10_500L)
        assertEquals(listOf("movie_1003"), saved)
        assertEquals(listOf(0L), reports)
    }

    @Test
    fun onALiveChannelThePauseButtonTurnsIntoResumeAndPictureInPictureIsEntered() {
        val live = MediaEntry(
            "live_101", "FR| TF1 SD", streamUrl = "http://127.0.0.1:8089/live/demo/demo/101.ts", type = ContentType.LIVE,
        )
        // Captured from LocalContext during composition, so it can be read only after setContent
        // has run.
        lateinit var activity: Activity
        compose.setContent {
            activity = LocalContext.current as Activity
            PlayerScreen(
                PlaybackSession(live, null, null, null), {}, {}, {}, {}, emptyList<Any>(), {}, {}, { null }, {},
                settings, 0L, { _, _, _ -> }, { _, _, _, _ -> }, { _, _, _, _, _ -> }, { _, _, _ -> }, null,
            )
        }
        // Pause and resume are one button whose description changes, so two clicks bring it back
        // to pause.
        compose.onNodeWithContentDescription("Mettre le direct en pause").performClick()
        compose.onNodeWithContentDescription("Reprendre le direct").performClick()
        compose.onNodeWithContentDescription("Mettre le direct en pause").assertExists()
        // This is a substring match on the start of the picture-in-picture button's description.
        compose.onNodeWithContentDescription("Mode image dans", substring = true).performClick()
        assertTrue(activity.isInPictureInPictureMode)
    }
}
