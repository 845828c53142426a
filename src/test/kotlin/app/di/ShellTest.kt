/*
 * Tests the main shell behind the activation gate. ProvisionedXtream, ActiveDevice and the compose
 * rule are set up in that order, and showShell composes MainContentLambda with the view models
 * that device.open() returns. Tests move between screens by test tag and wait up to 20 s for
 * nodes. They follow background writes by reading the single stored provider profile from
 * xtream.repo. The settings tests first wait until the app's start has stopped checking the device
 * and writing the profile, then open one settings section.
 */
package app.di

import app.testing.ActiveDevice
import app.testing.ProvisionedXtream
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.espresso.Espresso
import com.elrino.iptv.MainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Behind the gate: this test answers as the maker's backend (an active device provisioned with the stand-in
 * provider's demo account), the catalogue comes from stubs/XtreamProvider.java, and MainContentLambda is composed
 * directly with the view models the gated content builds. Its settings route makes a migration code and takes
 * typed provider codes (J19h).
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land")
class ShellTest {
    private val json = Json { encodeDefaults = true; ignoreUnknownKeys = true; explicitNulls = false; coerceInputValues = true }
    /**
     * The lowest order makes this the outer rule: the provider is up before the device rule uses
     * it and is torn down after it.
     */
    @get:Rule(order = 0) val xtream = ProvisionedXtream(ProvisionedXtream.Provision.NONE, json)
    @get:Rule(order = 1) val device = ActiveDevice(xtream, json)
    @get:Rule(order = 2) val compose = createComposeRule()

    /** MainContentLambda with the view models of an active device, as the gated content shows it. */
    private fun showShell(): ActiveDevice.Shell {
        val shell = device.open()
        // The activity is built but never set up. It is only handed to MainContentLambda, while
        // the compose rule hosts the content.
        val activity = Robolectric.buildActivity(MainActivity::class.java).get()
        // The lambda that MainContentLambda returns is invoked inside the composition with its
        // composer; the other arguments are passed as they stand.
        compose.setContent { MainContentLambda(activity, shell.banners, shell.profile, shell.playback, null, 1).invoke(currentComposer, 0) }
        return shell
    }

    @Test
    fun homeRowsSidePanelAndCollection() {
        showShell()

        // The popular-films section appearing shows that the catalogue has loaded.
        compose.waitUntilAtLeastOneExists(hasTestTag("home_section_popular_movies"), 20_000)
        // The access ends in 3 days, within the reminder days: the top bar's bell carries the notice's dot.
        compose.onNodeWithTag("activation_notice").assertExists()
        compose.onNodeWithText("Films populaires").assertExists()
        compose.onNodeWithTag("nav_series").performClick()
        compose.onNodeWithTag("nav_series").assertIsSelected()
        compose.onNodeWithTag("nav_home").performClick()
        // The feed is lazy, so the see-all entry exists in the tree only once it has been scrolled
        // into view.
        compose.onNodeWithTag("home_feed").performScrollToNode(hasTestTag("see_all_popular_movies"))
        compose.onNodeWithTag("see_all_popular_movies").performClick()
        compose.onNodeWithTag("collection_grid").assertExists()
        compose.onNodeWithText("Films \u00e0 d\u00e9couvrir").assertExists()
        compose.onNodeWithText("5 contenus").assertExists()
    }

    @Test
    fun theFilmDetailsFavouriteButtonTurnsToRetirerAfterATap() {
        showShell()

        compose.waitUntilAtLeastOneExists(hasTestTag("nav_movies"), 20_000)
        compose.onNodeWithTag("nav_movies").performClick()
        compose.waitUntilAtLeastOneExists(hasTestTag("poster_movie_1001"), 20_000)
        compose.onNodeWithTag("poster_movie_1001").performClick()
        compose.waitUntilAtLeastOneExists(hasText("Ajouter aux favoris"), 20_000)
        compose.onNodeWithText("Ajouter aux favoris").performClick()
        compose.waitUntilAtLeastOneExists(hasText("Retirer des favoris"), 20_000)
        // Back on the films, the favourites show their list; nothing opens by itself (only Live TV opens its first channel).
        Espresso.pressBack()
        compose.waitUntilAtLeastOneExists(hasTestTag("nav_favorites"), 20_000)
        compose.onNodeWithTag("nav_favorites").performClick()
        // Waits for the favourites list to hold the tapped film. Substring matching lets the shown
        // title carry more text around the name.
        compose.waitUntilAtLeastOneExists(hasTestTag("catalog_list") and hasAnyDescendant(hasText("Le Dernier Convoi", substring = true)), 20_000)
        compose.waitForIdle()
        compose.onNodeWithTag("catalog_list").assertExists()
        // The details button being gone shows that the details screen closed and did not reopen.
        compose.onNodeWithText("Retirer des favoris").assertDoesNotExist()
    }

    /** A series with no playable episode opens its details, which show why, with "Retour aux séries" and "Réessayer". */
    @Test
    fun aSeriesWithNoPlayableEpisodeOpensItsDetailsWithTheError() {
        showShell()

        compose.waitUntilAtLeastOneExists(hasTestTag("nav_series"), 20_000)
        compose.onNodeWithTag("nav_series").performClick()
        compose.waitUntilAtLeastOneExists(hasTestTag("poster_series_2003"), 20_000)
        compose.onNodeWithTag("poster_series_2003").performClick()
        // The Unicode escapes spell the accented letters of the error text that the details screen
        // shows.
        compose.waitUntilAtLeastOneExists(hasText("Aucun \u00e9pisode lisible n\u2019a \u00e9t\u00e9 trouv\u00e9 pour cette s\u00e9rie."), 20_000)
        compose.onNodeWithText("R\u00e9essayer").assertExists()
    }

    /**
     * first() takes the current profile list, and single() throws unless exactly one profile is
     * stored.
     */
    private fun stored() = runBlocking { xtream.repo.profiles.first().single() }

    /** Runs the main looper and the composition's frames, where the view models and effects work, until [done]. */
    private fun until(limit: Long = 20_000, done: () -> Boolean) {
        // Each round, waitForIdle advances the main looper and the Compose frames. On timeout, the
        // check names the stored profile.
        val end = System.currentTimeMillis() + limit
        while (!done()) {
            check(System.currentTimeMillis() < end) { "not reached: ${stored()}" }
            compose.waitForIdle()
            Thread.sleep(20)
        }
    }

    /**
     * The shell opened on its settings, one of whose sections is opened ([tag]: settings_family_...), once the app's
     * start is over: each of its device checks and profile syncs writes, when it ends, what it read at its start (the
     * activation state, the profile), so no check may run and no sync have written the profile for 3 seconds.
     */
    private fun settings(tag: String) {
        val shell = showShell()
        // Holds the lastRefreshedAt seen by the previous round. It starts as null, so the first
        // round never passes.
        var written: Long? = null
        until(60_000) {
            // Each round waits 3 s before it reads. For example, reading T at 3 s and T again at 6
            // s, with no check running, ends the wait; a new value starts the count over.
            val quiet = System.currentTimeMillis() + 3_000
            until { System.currentTimeMillis() > quiet }
            // The wait passes only with a stored refresh time that is unchanged over a whole round
            // and no device check running. Each round's value is kept for the next comparison.
            val last = stored().lastRefreshedAt
            (last != null && last == written && !shell.profile.profileState.value.isChecking).also { written = last }
        }
        compose.onNodeWithTag("nav_settings").performClick()
        // The settings scroller is the scrollable node that holds the account group. Scrolling to
        // [tag] composes that section before the click.
        compose.onNode(hasScrollToNodeAction() and hasAnyDescendant(hasTestTag("settings_group_account"))).performScrollToNode(hasTestTag(tag))
        compose.onNodeWithTag(tag).performClick()
    }

    /** A migration code from the settings: the profiles section asks the backend for a migration code and copies it upper-cased. */
    @Test
    fun theProfilesSectionMakesAMigrationCodeAndCopiesIt() {
        settings("settings_family_profiles")
        // performScrollTo brings the button into view first, since it may lie below the visible
        // part.
        compose.onNodeWithText("Générer un code de migration").performScrollTo().performClick()
        // This is the code as the backend answers it, before upper-casing.
        compose.waitUntilAtLeastOneExists(hasText("abc123"), 20_000)
        compose.onNodeWithContentDescription("Copier le code").performClick()
        val clipboard = xtream.context.getSystemService(android.content.ClipboardManager::class.java)!!
        assertEquals("ABC123", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    /**
     * J19h: the typed codes become the provider profile's user name and password, "Réinitialiser les codes" checks
     * the device again, which stores the provisioned codes back, and "Fermer" goes back to the home screen.
     */
    @Test
    fun theCodesPanelSavesTheTypedCodesResetsThemAndCloses() {
        settings("settings_family_about")
        // The field is found by its label. The spaces around alice must be dropped, as the stored
        // user name shows.
        compose.onNode(hasSetTextAction() and hasText("Identifiant")).performTextInput(" alice ")
        compose.onNode(hasSetTextAction() and hasText("Mot de passe")).performTextInput("secret")
        compose.onNodeWithText("Enregistrer les codes").performScrollTo().performClick()
        // The save is written in the background, so the stored profile is polled rather than read
        // once.
        until { stored().username == "alice" }
        assertEquals("secret", stored().password)
        compose.onNodeWithText("Réinitialiser les codes").performScrollTo().performClick()
        // demo is the provisioned account's user name, which the new device check writes back.
        until { stored().username == "demo" }
        compose.onNodeWithText("Fermer").performScrollTo().performClick()
        compose.waitUntilAtLeastOneExists(hasTestTag("home_feed"), 20_000)
        compose.onNodeWithText("Fermer").assertDoesNotExist()
    }
}
