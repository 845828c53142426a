package u1

import androidx.compose.ui.geometry.Offset

/** Obfuscated name of [Offset] (a value class, so offsets travel as their packed Long; d_2(packed) boxes one). */
typealias d_2 = Offset

/** The packed value. */
val Offset.a: Long get() = packedValue
