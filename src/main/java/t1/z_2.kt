package t1

import androidx.compose.ui.focus.FocusState

/** Obfuscated name of the focus state implementation, seen through [FocusState]. */
typealias z_2 = FocusState

/** hasFocus. */
fun FocusState.a(): Boolean = hasFocus

/** isFocused. */
fun FocusState.b(): Boolean = isFocused
