/*
 * Renders the shell's update dialog for a real UpdateManager and drives it by writing
 * manager.state directly. The tests check what each state shows and what each button writes back
 * to the manager.
 */
package app.ui2

import app.testing.StoresDrained
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.update.Available
import app.update.Downloading
import app.update.ReleaseInfo
import app.update.UpdateError
import app.update.UpdateIdle
import app.update.UpdateManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The update dialog the shell shows (ContentLambda's restart block, as MainContentLambda calls it): the update overlay with its buttons. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land")
class UpdateUiTest {
    /**
     * Order -2 places this rule outside the compose rule, so the stores are drained after the
     * composition is gone.
     */
    @get:Rule(order = -2) val stores = StoresDrained()
    @get:Rule val compose = createComposeRule()
    private val manager = UpdateManager(RuntimeEnvironment.getApplication())
    /**
     * One release is reused by both tests; the mandatory copy differs only in that flag.
     */
    private val release = ReleaseInfo(37, "1.1.0", "https://updates.example/phnx-37.apk", "ab".repeat(32), 4096, notes = listOf("Guide plus rapide"))

    /**
     * The dialog follows manager.state, so it renders nothing until a test sets a state.
     */
    private fun dialog() = compose.setContent { ContentLambda(manager, 0, 0)(currentComposer, 0) }

    @Test
    fun theOfferedUpdateShowsItsVersionAndNotesAndUpdateDownloadsIt() {
        dialog()
        compose.onNodeWithText("METTRE À JOUR").assertDoesNotExist()
        manager.state.value = Available(release)
        compose.onNodeWithText(release.title).assertExists()
        compose.onNodeWithText("VERSION 1.1.0", substring = true).assertExists()
        compose.onNodeWithText("• Guide plus rapide").assertExists()
        compose.onNodeWithText("METTRE À JOUR").performClick()
        // The download begins off the test thread, so the state is polled every 20 ms for up to 10
        // seconds. The assertion prints the last state if it fails.
        val end = System.currentTimeMillis() + 10_000
        while (manager.state.value !is Downloading && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue("${manager.state.value}", manager.state.value is Downloading)
    }

    @Test
    fun laterPutsTheDialogAwayUnlessMandatoryAndTheErrorShowsItsMessage() {
        dialog()
        manager.state.value = Available(release)
        compose.onNodeWithText("La version 1.1.0 est prête. Le fichier sera contrôlé avant installation.").assertExists()
        compose.onNodeWithText("PLUS TARD").performClick()
        // Later sets the manager straight back to idle, which removes the dialog.
        assertEquals(UpdateIdle, manager.state.value)
        compose.onNodeWithText("METTRE À JOUR").assertDoesNotExist()

        // A mandatory release offers no Later button.
        manager.state.value = Available(release.copy(mandatory = true))
        compose.onNodeWithText("METTRE À JOUR").assertExists()
        compose.onNodeWithText("PLUS TARD").assertDoesNotExist()
        // An error state keeps the release and shows a heading above its message.
        manager.state.value = UpdateError(release, "L'empreinte SHA-256 de l'APK ne correspond pas.")
        compose.onNodeWithText("Mise à jour interrompue").assertExists()
        compose.onNodeWithText("L'empreinte SHA-256 de l'APK ne correspond pas.").assertExists()
    }
}
