package p2

import androidx.compose.ui.platform.SoftwareKeyboardController

/** Obfuscated name of [SoftwareKeyboardController]. */
typealias l1_2 = SoftwareKeyboardController

/** hide(). */
fun SoftwareKeyboardController.a() = hide()

/** show(). */
fun SoftwareKeyboardController.b() = show()
