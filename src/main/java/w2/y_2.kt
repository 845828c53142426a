/*
 * Extension helpers that write semantics properties: a generic key setter and the content
 * description.
 */
package w2

import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

/** Obfuscated name of [SemanticsPropertyReceiver]. */
typealias y_2 = SemanticsPropertyReceiver

/** set(key, value). */
fun <T> SemanticsPropertyReceiver.a(key: SemanticsPropertyKey<T>, value: T) = set(key, value)

/** contentDescription = value. */
fun SemanticsPropertyReceiver.b(value: String) {
    // The text accessibility services read out for this node.
    contentDescription = value
}
