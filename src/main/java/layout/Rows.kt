/*
 * The Row counterpart of Columns: arrangement, alignment, composer and changed go unchanged to
 * x.e1_2.a.
 */
package layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy

object Rows {
    /** The measure policy of an inlined Row. */
    @JvmStatic fun measurePolicy(arrangement: Arrangement.Horizontal, alignment: Alignment.Vertical, composer: Composer, changed: Int): MeasurePolicy =
        x.e1_2.a(arrangement, alignment, composer, changed)
}
