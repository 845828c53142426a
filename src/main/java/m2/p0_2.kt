package m2

/** Obfuscated name of [androidx.compose.ui.layout.MeasurePolicy]. */
typealias p0_2 = androidx.compose.ui.layout.MeasurePolicy
