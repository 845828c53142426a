package x

/** Obfuscated name of [androidx.compose.foundation.layout.PaddingValues]. */
typealias y0_2 = androidx.compose.foundation.layout.PaddingValues
