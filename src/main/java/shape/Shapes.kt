/*
 * Builds shapes from plain values for callers that don't pass Dp.
 */
package shape

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.Dp
import androidx.compose.material3.ShapeDefaults
import androidx.compose.ui.graphics.Shape

object Shapes {
    /**
     * radius is in dp; for example, 12f rounds all four corners by 12.dp.
     */
    @JvmStatic fun rounded(radius: Float): RoundedCornerShape = RoundedCornerShape(Dp(radius))

    /** material3's small shape (ShapeDefaults.Small). */
    @JvmStatic fun small(): Shape = ShapeDefaults.Small
}
