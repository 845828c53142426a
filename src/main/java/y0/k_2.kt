package y0

import androidx.compose.runtime.Composer

/** Obfuscated Composer.Companion: [a] is Composer.Empty, the marker of a slot not yet remembered. */
object k_2 {
    @JvmField
    val a: Any = Composer.Empty
}
