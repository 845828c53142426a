/*
 * Exposes ContentScale.Crop as a static field for Java code.
 */
package m2

import androidx.compose.ui.layout.ContentScale

/** Obfuscated ContentScale.Companion: [a] is Crop. */
object h_2 {
    @JvmField
    val a: ContentScale = ContentScale.Crop
}
