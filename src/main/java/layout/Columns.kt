/*
 * A static entry point for an inlined Column's measure policy that passes arrangement, alignment,
 * composer and changed unchanged to x.v_2.a.
 */
package layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy

object Columns {
    /** The measure policy of an inlined Column. */
    @JvmStatic fun measurePolicy(arrangement: Arrangement.Vertical, alignment: Alignment.Horizontal, composer: Composer, changed: Int): MeasurePolicy =
        x.v_2.a(arrangement, alignment, composer, changed)
}
