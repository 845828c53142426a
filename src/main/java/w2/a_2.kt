package w2

/** Obfuscated name of [androidx.compose.ui.semantics.AccessibilityAction] of a () -> Boolean action. */
typealias a_2 = androidx.compose.ui.semantics.AccessibilityAction<() -> Boolean>
