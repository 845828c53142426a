/*
 * Turns Android key codes and events into the forms a_2 compares. a maps a native code to the
 * Compose key's Long, e.g. KEYCODE_ENTER to the same Long as a_2.s.
 */
package g2

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

/** Obfuscated bag of Key_androidKt and KeyEvent_androidKt. Keys as Long, event types as Int. */
object d_2 {
    /** Key(nativeKeyCode). */
    @JvmStatic
    fun a(nativeKeyCode: Int): Long = Key(nativeKeyCode).keyCode

    /** The type of an Android key event: 1 KeyUp, 2 KeyDown, 0 Unknown. */
    @JvmStatic
    fun c(event: android.view.KeyEvent): Int = when (androidx.compose.ui.input.key.KeyEvent(event).type) {
        // A key press gives 2 and a release gives 1.
        KeyEventType.KeyUp -> 1
        KeyEventType.KeyDown -> 2
        else -> 0
    }

    /** [a] and [c] under the names LazyRowKeyHandler reads (KeyEvents). */
    @JvmStatic
    fun keyOf(nativeKeyCode: Int): Long = a(nativeKeyCode)

    @JvmStatic
    fun typeOf(event: android.view.KeyEvent): Int = c(event)
}
