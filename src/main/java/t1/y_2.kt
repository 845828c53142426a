package t1

/** Obfuscated name of [androidx.compose.ui.focus.FocusState] (its members are in z_2.kt). */
typealias y_2 = androidx.compose.ui.focus.FocusState
