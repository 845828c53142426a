/*
 * Exposes Compose's default path fill type as a number.
 */
package b2

import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.vector.DefaultFillType

/** Obfuscated VectorKt: [a] is DefaultFillType (PathFillType as Int). */
object i0_2 {
    /**
     * EvenOdd gives 1, NonZero 0.
     */
    @JvmField
    val a: Int = DefaultFillType.let { if (it == PathFillType.EvenOdd) 1 else 0 }
}
