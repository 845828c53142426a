/*
 * A single static field holding Compose's built-in monospace family.
 */
package d3

import androidx.compose.ui.text.font.FontFamily

/** Obfuscated FontFamily: [c] is the monospace family the device identifier is set in. */
object p_2 {
    @JvmField val c: FontFamily = FontFamily.Monospace
}
