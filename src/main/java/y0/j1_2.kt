package y0

/** Obfuscated name of [androidx.compose.runtime.CompositionLocalMap]. */
typealias j1_2 = androidx.compose.runtime.CompositionLocalMap
