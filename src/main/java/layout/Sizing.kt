/*
 * Holds one shared fillMaxSize modifier and static size helpers. Each helper hands its dp Float
 * arguments, and for heightRange also the mask, to a member of x.i1_2.
 */
package layout

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier

object Sizing {
    /**
     * Built once when Sizing loads; modifiers are immutable, so every caller can chain the same
     * instance.
     */
    @JvmField val fullSize: Modifier = Modifier.fillMaxSize()

    @JvmStatic fun fillWidth(modifier: Modifier, fraction: Float): Modifier = x.i1_2.e(modifier, fraction)

    @JvmStatic fun height(modifier: Modifier, height: Float): Modifier = x.i1_2.f(modifier, height)

    @JvmStatic fun heightRange(modifier: Modifier, min: Float, max: Float, mask: Int): Modifier = x.i1_2.g(modifier, min, max, mask)

    @JvmStatic fun size(modifier: Modifier, size: Float): Modifier = x.i1_2.j(modifier, size)

    @JvmStatic fun width(modifier: Modifier, width: Float): Modifier = x.i1_2.n(modifier, width)
}
