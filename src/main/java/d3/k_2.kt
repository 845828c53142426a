/*
 * Static handles on three Compose font weights: n is Medium, o SemiBold, q ExtraBold.
 */
package d3

import androidx.compose.ui.text.font.FontWeight

/** Obfuscated FontWeight: the named weights the files use, lettered in declaration order. */
object k_2 {
    @JvmField val n: FontWeight = FontWeight.Medium
    @JvmField val o: FontWeight = FontWeight.SemiBold
    @JvmField val q: FontWeight = FontWeight.ExtraBold
}
