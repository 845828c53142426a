package y0

/** Obfuscated name of [androidx.compose.runtime.DisposableEffectScope]. */
typealias a0_2 = androidx.compose.runtime.DisposableEffectScope
