package l3

/** Obfuscated name of [androidx.compose.ui.unit.LayoutDirection]. */
typealias m_2 = androidx.compose.ui.unit.LayoutDirection
