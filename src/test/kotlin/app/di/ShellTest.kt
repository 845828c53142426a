package app.di

import app.testing.ActiveDevice
import app.testing.ProvisionedXtream
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.elrino.iptv.MainActivity
import kotlinx.serialization.json.Json
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Behind the gate: this test answers as the maker's backend (an active device provisioned with the stand-in
 * provider's demo account), the catalogue comes from stubs/XtreamProvider.java, and MainContentLambda is composed
 * directly with the view models the gated content builds.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land")
class ShellTest {
    private val json = Json { encodeDefaults = true; ignoreUnknownKeys = true; explicitNulls = false; coerceInputValues = true }
    @get:Rule(order = 0) val xtream = ProvisionedXtream(ProvisionedXtream.Provision.NONE, json)
    @get:Rule(order = 1) val device = ActiveDevice(xtream, json)
    @get:Rule(order = 2) val compose = createComposeRule()

    /** MainContentLambda with the view models of an active device, as the gated content shows it. */
    private fun showShell() {
        val shell = device.open()
        val activity = Robolectric.buildActivity(MainActivity::class.java).get()
        compose.setContent { MainContentLambda(activity, shell.banners, shell.profile, shell.playback, null, 1).invoke(currentComposer, 0) }
    }

    @Test
    fun homeRowsSidePanelAndCollection() {
        showShell()

        compose.waitUntil(20_000) { compose.onAllNodes(hasTestTag("home_section_popular_movies")).fetchSemanticsNodes().isNotEmpty() }
        // The access ends in 3 days, within the reminder days: the top bar's bell carries the notice's dot.
        compose.onNodeWithTag("activation_notice").assertExists()
        compose.onNodeWithText("Films populaires").assertExists()
        compose.onNodeWithTag("nav_series").performClick()
        compose.onNodeWithTag("nav_series").assertIsSelected()
        compose.onNodeWithTag("nav_home").performClick()
        compose.onNodeWithTag("home_feed").performScrollToNode(hasTestTag("see_all_popular_movies"))
        compose.onNodeWithTag("see_all_popular_movies").performClick()
        compose.onNodeWithTag("collection_grid").assertExists()
        compose.onNodeWithText("Films \u00e0 d\u00e9couvrir").assertExists()
        compose.onNodeWithText("5 contenus").assertExists()
    }

    @Test
    fun theFilmDetailsFavouriteButtonTurnsToRetirerAfterATap() {
        showShell()

        compose.waitUntil(20_000) { compose.onAllNodes(hasTestTag("nav_movies")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("nav_movies").performClick()
        compose.waitUntil(20_000) { compose.onAllNodes(hasTestTag("poster_movie_1001")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("poster_movie_1001").performClick()
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Ajouter aux favoris").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Ajouter aux favoris").performClick()
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Retirer des favoris").fetchSemanticsNodes().isNotEmpty() }
    }
}
