/*
 * Runs the whole app host under Robolectric at a 1280×720 landscape size. Three ordered rules
 * provision the catalogue account, answer as an active device, and host Compose. Each test calls
 * host(), which opens the device's shell and puts MainNavigation.host on screen with the shell's
 * profile, playback and banner states. Because the screens fill in asynchronously, every step
 * waits for a tagged node before it acts. The tests cover opening on the notifications, the search
 * path from the top bar to a film's details, and the live guide button, which appears only after a
 * channel has been visited.
 */
package app.navigation

import app.testing.ActiveDevice
import app.testing.ProvisionedXtream
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.espresso.Espresso
import app.playback.PlaybackViewModel
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Notifications and search through the app's host (MainNavigation.host, which MainContentLambda calls with the extra
 * open_notifications) behind the gate: this test answers as the maker's backend (an active device, access ending
 * in 3 days, provisioned with the stand-in provider's demo account), the catalogue comes from
 * stubs/XtreamProvider.java.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w1280dp-h720dp-land")
class SearchNotificationsHostTest {
    /**
     * Both rules get this one lenient configuration, so they read and write backend answers alike:
     * defaults are encoded, unknown keys are skipped, nulls are left out and unusable values fall
     * back to defaults.
     */
    private val json = Json { encodeDefaults = true; ignoreUnknownKeys = true; explicitNulls = false; coerceInputValues = true }
    /**
     * Order 0 runs outermost, so the account exists before the device rule, which takes it as an
     * argument, builds on it.
     */
    @get:Rule(order = 0) val xtream = ProvisionedXtream(ProvisionedXtream.Provision.NONE, json)
    @get:Rule(order = 1) val device = ActiveDevice(xtream, json)
    /**
     * The compose rule is innermost, so its content is torn down before the device and provider
     * rules finish.
     */
    @get:Rule(order = 2) val compose = createComposeRule()

    /**
     * Returns the shell's playback view model so a test can check what its clicks selected.
     * device.open() must run before setContent because the content reads the shell's states.
     */
    private fun host(openNotifications: Boolean): PlaybackViewModel {
        val shell = device.open()
        // openNotifications picks the entry screen. The current composer and a zero mask are
        // passed explicitly with the other fixed arguments.
        compose.setContent { MainNavigation.host(shell.profile, shell.playback, shell.banners, openNotifications, null, {}, true, currentComposer, 0) }
        return shell.playback
    }

    @Test
    fun theAppOpenedForItsNotificationsShowsTheAccessNotice() {
        host(openNotifications = true)
        // The access ends in 3 days, within the 7 reminder days: the screen lists its expiry.
        compose.waitUntil(20_000) { compose.onAllNodesWithTag("notice").fetchSemanticsNodes().isNotEmpty() }
        // This is a substring match, because the notice goes on with the expiry date after these
        // words.
        compose.onNodeWithText("Expire le", substring = true).assertExists()
        // The top bar stays on screen together with the notifications.
        compose.onNodeWithTag("top_bar").assertExists()
    }

    @Test
    fun theTopBarOpensTheSearchWhoseFilmOpensItsDetails() {
        val vm = host(openNotifications = false)
        // The host reaches its main screen asynchronously, so the click waits until the top bar
        // has been composed.
        compose.waitUntil(20_000) { compose.onAllNodesWithTag("top_bar").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Rechercher").performClick()
        compose.onNodeWithTag("search_field").performTextInput("dernier convoi")
        // The longer 45 s wait leaves time for the typed query to produce result nodes.
        compose.waitUntil(45_000) { compose.onAllNodesWithTag("search_result").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("FR - Le Dernier Convoi (2021)").performClick()
        compose.waitForIdle()
        // The click must reach the view model: its selected movie has to be this exact title,
        // which is more than the title merely being on screen.
        assertEquals("FR - Le Dernier Convoi (2021)", vm.selectedMovieFlow.value?.name)
    }

    @Test
    fun theLiveScreensTopBarOpensTheGuide() {
        host(openNotifications = false)
        compose.waitUntil(20_000) { compose.onAllNodesWithTag("top_bar").fetchSemanticsNodes().isNotEmpty() }
        // Before live TV has been visited, no guide button is on screen.
        compose.onNodeWithContentDescription("Guide TV").assertDoesNotExist()
        // Live TV opens its first channel; back returns to the channel list under the top bar.
        compose.onNodeWithTag("nav_live").performClick()
        // The live pause control shows that the first channel's player is up.
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("Mettre le direct en pause").fetchSemanticsNodes().isNotEmpty() }
        Espresso.pressBack()
        // After back, the channel list with its guide button has to compose again before it can be
        // clicked.
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("Guide TV").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Guide TV").performClick()
        compose.onNodeWithText("En direct maintenant et programmes \u00e0 suivre.").assertExists()
    }
}
