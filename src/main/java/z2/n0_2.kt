package z2

/** Obfuscated name of [androidx.compose.ui.text.TextStyle]. */
typealias n0_2 = androidx.compose.ui.text.TextStyle
