package x

/** Obfuscated name of [androidx.compose.foundation.layout.Arrangement.Horizontal]. */
typealias f_2 = androidx.compose.foundation.layout.Arrangement.Horizontal
