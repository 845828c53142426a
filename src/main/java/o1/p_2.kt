package o1

/** Obfuscated name of [androidx.compose.ui.Modifier.Node]. */
typealias p_2 = androidx.compose.ui.Modifier.Node
