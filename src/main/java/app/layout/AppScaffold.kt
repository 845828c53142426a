/*
 * Supplies the dark-themed full-screen frame every screen is drawn in. Screen turns the default
 * bits into a backdrop and a dim flag. ScreenFrame then sets the theme, fills a background box and
 * composes the content inside it, and the two settings extensions supply those inputs.
 */
package app.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** The app's full-screen frame: the dark theme, the backdrop behind the screen, then the screen's content. */
object AppScaffold {
    /**
     * Screen(backdrop = null, dimBackdrop = false, content) as the decompiled callers make it, with the composer
     * and the masks: bit 0 of [default] leaves the backdrop out, bit 1 the dimming.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun Screen(backdrop: Any?, dimBackdrop: Boolean, content: Function2<Composer, Int, Any?>, composer: Composer, changed: Int, default: Int) {
        // For example, default 3 clears both, giving no backdrop and no dimming, while default 2
        // keeps the passed backdrop but forces dimming off.
        val shownBackdrop = if (default and 1 != 0) null else backdrop
        val dim = if (default and 2 != 0) false else dimBackdrop
        // The frame is composed through the (Composer, Int) form of a composable lambda with the
        // caller's composer; the changed mask is not consulted.
        val body: @Composable () -> Unit = { ScreenFrame(shownBackdrop, dim, content) }
        (body as Function2<Composer, Int, Any?>).invoke(composer, 1)
    }

    @Composable
    fun ScreenFrame(backdrop: Any?, dimBackdrop: Boolean, content: Function2<Composer, Int, Any?>) {
        MaterialTheme(colorScheme = darkColorScheme(primary = Color(0xFFE53935), background = Color(0xFF0B0B0F))) {
            // The nearly opaque dim colour is used only when dimming is on and a backdrop exists.
            // With a null backdrop, the opaque base colour is used even when dimBackdrop is true.
            Box(
                Modifier
                    .fillMaxSize()
                    .background(if (dimBackdrop && backdrop != null) Color(0xF20B0B0F) else Color(0xFF0B0B0F)),
            ) {
                // The content receives the current composer and 0 as its changed mask.
                content.invoke(currentComposer, 0)
            }
        }
    }
}

/** The screen's backdrop as MainActivityScreen reads it from the settings: no setting picks a picture. */
val app.iptv.AppSettingsState.backdrop: Any? get() = null

/** High contrast dims whatever backdrop the screen has. */
val app.iptv.AppSettingsState.dimBackdrop: Boolean get() = highContrast
