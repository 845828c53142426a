/*
 * Another static handle on RectangleShape, the same object as Colors.RECTANGLE.
 */
package graphics

import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

/** RectangleShape under the name ItemContent reads. */
object RectShape {
    @JvmField val shape: Shape = RectangleShape
}
