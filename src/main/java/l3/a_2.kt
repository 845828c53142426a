package l3

import androidx.compose.ui.unit.Constraints

/** Obfuscated name of [Constraints] (a value class, so constraints travel as their packed Long). */
typealias a_2 = Constraints

/** The packed value. */
val Constraints.a: Long get() = Constraints::class.java.getMethod("unbox-impl").invoke(this) as Long
