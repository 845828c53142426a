package b2

/** Obfuscated name of [androidx.compose.ui.graphics.vector.ImageVector]. */
typealias f_2 = androidx.compose.ui.graphics.vector.ImageVector
