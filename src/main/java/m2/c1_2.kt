package m2

import androidx.compose.ui.layout.Placeable

/** Obfuscated name of [Placeable]. */
typealias c1_2 = Placeable

/** width. */
val Placeable.j: Int get() = width

/** height. */
val Placeable.k: Int get() = height
