package y0

import androidx.compose.runtime.MutableState

/** Obfuscated name of the snapshot [MutableState] implementation. */
typealias l1_2 = MutableState<Any?>
