package p2

/** Obfuscated name of the clipboard manager, seen through [androidx.compose.ui.platform.ClipboardManager]. */
@Suppress("DEPRECATION")
typealias d1_2 = androidx.compose.ui.platform.ClipboardManager
