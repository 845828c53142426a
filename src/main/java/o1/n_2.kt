/*
 * Exposes the empty Modifier as a static field for starting chains.
 */
package o1

import androidx.compose.ui.Modifier

/** Obfuscated Modifier.Companion: [b] is the empty [Modifier]. */
object n_2 {
    @JvmField
    val b: Modifier = Modifier
}
