/*
 * Exposes the OnClick semantics key as a static field, for setting click actions on a node.
 */
package w2

import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsPropertyKey

/** Obfuscated SemanticsActions: [b] is OnClick. */
object l_2 {
    @JvmField
    val b: SemanticsPropertyKey<AccessibilityAction<() -> Boolean>> = SemanticsActions.OnClick
}
