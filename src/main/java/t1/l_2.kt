package t1

/** Obfuscated name of [androidx.compose.ui.focus.FocusManager]. */
typealias l_2 = androidx.compose.ui.focus.FocusManager
