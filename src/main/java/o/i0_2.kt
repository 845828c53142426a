package o

/** Obfuscated name of [androidx.compose.animation.ExitTransition]. */
typealias i0_2 = androidx.compose.animation.ExitTransition
