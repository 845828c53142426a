package m2

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints

/** Obfuscated name of [Measurable]. Constraints travel as their packed Long. */
typealias o0_2 = Measurable

/** measure(constraints). */
fun Measurable.e(constraints: Long): Placeable =
    measure(Constraints::class.java.getMethod("box-impl", Long::class.javaPrimitiveType).invoke(null, constraints) as Constraints)
