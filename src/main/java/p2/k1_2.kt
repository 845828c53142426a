/*
 * Exposes the clipboard manager composition local as a static field, which composables read
 * through its current value.
 */
package p2

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager

/** Obfuscated CompositionLocalsKt (ui.platform): [e] is LocalClipboardManager. */
object k1_2 {
    @JvmField
    @Suppress("DEPRECATION")
    val e: ProvidableCompositionLocal<ClipboardManager> = LocalClipboardManager
}
