package o

/** Obfuscated name of [androidx.compose.animation.EnterTransition]. */
typealias h0_2 = androidx.compose.animation.EnterTransition
