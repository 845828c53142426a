package t1

import androidx.compose.ui.focus.FocusRequester

/** Obfuscated name of [FocusRequester]. */
typealias u_2 = FocusRequester

/** requester.requestFocus() (its $default form, direction Enter). */
fun FocusRequester.Companion.a(requester: FocusRequester): Boolean = requester.requestFocus()
