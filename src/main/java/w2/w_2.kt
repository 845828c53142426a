/*
 * Sets the selected semantics property from a static call.
 */
package w2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.selected

/** Obfuscated SemanticsPropertiesKt. */
object w_2 {
    /** receiver.selected = value. */
    @JvmStatic
    fun e(receiver: SemanticsPropertyReceiver, value: Boolean) {
        // Marks the node as selected or not for accessibility services.
        receiver.selected = value
    }
}
