package style

import androidx.compose.ui.text.style.TextAlign

/** TextAlign of its value (3 = Center). */
fun TextAlignment(value: Int): TextAlign = TextAlign.values().first { it.hashCode() == value }
