package x

/** Obfuscated name of [androidx.compose.foundation.layout.Arrangement.Vertical]. */
typealias h_2 = androidx.compose.foundation.layout.Arrangement.Vertical
