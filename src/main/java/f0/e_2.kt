/*
 * Static shape factories: the circle as both a field and a getter, and rounded corners whose size
 * is a dp count.
 */
package f0

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/** Obfuscated RoundedCornerShapeKt. Dp as Float. */
object e_2 {
    /** CircleShape. */
    @JvmField
    val a: Shape = CircleShape

    /** CircleShape, through its getter. */
    @JvmStatic
    fun a(): Shape = CircleShape

    /** RoundedCornerShape(size). */
    @JvmStatic
    fun b(size: Float): Shape = RoundedCornerShape(Dp(size))

    /**
     * Widens to Float, so b(8) equals b(8f): 8 dp corners.
     */
    @JvmStatic
    fun b(size: Int): Shape = b(size.toFloat())
}
