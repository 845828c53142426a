package app.ui2

import app.testing.StoresDrained
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.update.Available
import app.update.Downloading
import app.update.ReleaseInfo
import app.update.UpdateError
import app.update.UpdateIdle
import app.update.UpdateManager
import app.update.UpdateState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The update dialog the shell shows (ContentLambda's restart block) and the update overlay with its buttons. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land")
class UpdateUiTest {
    @get:Rule(order = -2) val stores = StoresDrained()
    @get:Rule val compose = createComposeRule()
    private val manager = UpdateManager(RuntimeEnvironment.getApplication())
    private val release = ReleaseInfo(37, "1.1.0", "https://updates.example/phnx-37.apk", "ab".repeat(32), 4096, notes = listOf("Guide plus rapide"))

    @Test
    fun dialogFollowsTheStateAndLaterPutsItAway() {
        compose.setContent { ContentLambda(manager, 0, 0)(currentComposer, 0) }
        compose.onNodeWithText("PLUS TARD").assertDoesNotExist()
        manager.state.value = Available(release)
        compose.onNodeWithText("Mise à jour disponible").assertExists()
        compose.onNodeWithText("PLUS TARD").performClick()
        assertEquals(UpdateIdle, manager.state.value)
        compose.onNodeWithText("PLUS TARD").assertDoesNotExist()
    }

    @Test
    fun overlayOffersUpdateAndLaterUnlessMandatoryAndShowsTheError() {
        val status = mutableStateOf<UpdateState>(Available(release))
        compose.setContent { AppUpdateOverlay(status, manager, remember { FocusRequester() }) }
        compose.onNodeWithText("La version 1.1.0 est prête. Le fichier sera contrôlé avant installation.").assertExists()
        compose.onNodeWithText("• Guide plus rapide").assertExists()
        compose.onNodeWithText("PLUS TARD").performClick()
        assertEquals(UpdateIdle, manager.state.value)

        status.value = Available(release.copy(mandatory = true))
        compose.onNodeWithText("PLUS TARD").assertDoesNotExist()
        status.value = UpdateError(release, "L'empreinte SHA-256 de l'APK ne correspond pas.")
        compose.onNodeWithText("Mise à jour interrompue").assertExists()
        compose.onNodeWithText("L'empreinte SHA-256 de l'APK ne correspond pas.").assertExists()

        // "METTRE À JOUR" after the error downloads that release again.
        manager.state.value = UpdateError(release, "")
        compose.onNodeWithText("METTRE À JOUR").performClick()
        val end = System.currentTimeMillis() + 10_000
        while (manager.state.value !is Downloading && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue("${manager.state.value}", manager.state.value is Downloading)
    }
}
