/*
 * Static entry points for an empty Box and for an inlined Box's measure policy; both pass their
 * arguments unchanged to members of x.o_2.
 */
package layout

import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy

object Boxes {
    /** Box(modifier) with no content. */
    @JvmStatic fun box(modifier: Modifier, composer: Composer, changed: Int) = x.o_2.a(modifier, composer, changed)

    /** The measure policy of an inlined Box. */
    @JvmStatic fun measurePolicy(alignment: Alignment, propagateMinConstraints: Boolean): MeasurePolicy =
        x.o_2.d(alignment, propagateMinConstraints)
}
