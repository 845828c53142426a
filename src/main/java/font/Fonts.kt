/*
 * Static field holding Compose's built-in monospace family.
 */
package font

import androidx.compose.ui.text.font.FontFamily

/** The device identifier is set in a monospaced face so its characters stay apart. */
object Fonts {
    @JvmField val IDENTIFIER: FontFamily = FontFamily.Monospace
}
