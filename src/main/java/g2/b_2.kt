package g2

import androidx.compose.ui.input.key.KeyEvent

/** Obfuscated name of the Compose [KeyEvent] (a value class around the Android key event). */
typealias b_2 = KeyEvent

/** nativeKeyEvent. */
val KeyEvent.a: android.view.KeyEvent get() = nativeKeyEvent

/** The same under the name LazyRowKeyHandler reads. */
val KeyEvent.nativeEvent: android.view.KeyEvent get() = nativeKeyEvent
