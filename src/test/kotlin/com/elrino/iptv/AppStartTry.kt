/*
 * Starts MainActivity through Robolectric with the real application and checks the activation
 * screen. It waits for the refusal, checks the device code and the Continue button, presses it and
 * copies the code to the clipboard. shot idles the main looper, draws the decor view into a PNG
 * and writes every text of the semantics tree to a .txt beside it. Each step thus leaves what the
 * screen showed under target/app-start.
 */
package com.elrino.iptv

import app.testing.StoresDrained
import android.content.ClipboardManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app started as a user starts it: the real PhnxApplication and MainActivity, the maker's backend being the
 * licence stand-in (stubs/run-with-stubs.sh). Writes what the screen shows under target/app-start/: its texts
 * and a PNG. Run: stubs/run-with-stubs.sh mvn -B -o test -Dtest=AppStartTry
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land")
class AppStartTry {
    @get:Rule(order = -2) val stores = StoresDrained()
    /**
     * An empty compose rule, because the activity sets its own content and the rule only finds and
     * drives nodes.
     */
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * Created when the test is built, so shot can write without checking for the directory.
     */
    private val out = File("target/app-start").apply { mkdirs() }
    private val refusal = "Code en attente d’activation. Transmettez-le à votre administrateur."

    private fun shot(activity: MainActivity, name: String) {
        // Runs pending main-looper work first so the drawn frame and the texts show the latest
        // state.
        shadowOf(Looper.getMainLooper()).idle()
        val view = activity.window.decorView
        // Sized to the decor view, which the landscape qualifier sets; NATIVE graphics mode makes
        // draw render real pixels.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File(out, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Matches every node and keeps only the Text property; nodes without it give an empty
        // list.
        val texts = compose.onAllNodes(androidx.compose.ui.test.SemanticsMatcher("any") { true })
            .fetchSemanticsNodes()
            .flatMap { it.config.getOrElse(SemanticsProperties.Text) { emptyList() } }
            .map { it.text }
        File(out, "$name.txt").writeText(texts.joinToString("\n") + "\n")
    }

    /**
     * substring = true lets a text inside a longer one match; fails after 20 s.
     */
    private fun waitForText(text: String) = compose.waitUntil(20_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun startShowsTheActivationScreenAndTheStandInsRefusal() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Read from the container so the check matches whatever device code the app created.
        val deviceId = (activity.application as PhnxApplication).container.identity.deviceCode
        waitForText(refusal)
        compose.onNodeWithText(deviceId).assertExists()
        compose.onNodeWithText("Continuer").assertExists()
        shot(activity, "activation")

        // "Continuer" checks again: the stand-in refuses again.
        compose.onNodeWithText("Continuer").performClick()
        waitForText(refusal)
        waitForText("Continuer") // the check is over ("Vérification…" while it runs)
        shot(activity, "activation-after-continue")

        // Copying the identifier puts it on the clipboard.
        compose.onNodeWithContentDescription("Copier l’identifiant").performClick()
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        // Any missing clip or item gives null, which fails the comparison.
        assertEquals(deviceId, clipboard?.primaryClip?.getItemAt(0)?.text?.toString())
    }
}
