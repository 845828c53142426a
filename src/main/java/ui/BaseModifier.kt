/*
 * Exposes the empty Modifier as a static field, INSTANCE, for Java-style callers.
 */
package ui

import androidx.compose.ui.Modifier

/** The empty Modifier (Modifier.Companion) under the name the decompiled callers use. */
object BaseModifier {
    @JvmField val INSTANCE: Modifier = Modifier
}
