/*
 * Padding and spacer helpers for callers that pass dp as Float or Int along with default masks.
 * The masked and Int variants both end in the Float padding, after zeroing masked sides or
 * widening the values. spacer wraps Spacer in a composable lambda and runs it with the caller's
 * composer.
 */
package layout

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

object Spacing {
    /**
     * Example: paddingWithDefaults(m, 8f, 4f, 2) arrives here as 8, 0, giving 8 dp left and right
     * and none above or below.
     */
    @JvmStatic fun padding(modifier: Modifier, horizontal: Float, vertical: Float): Modifier =
        modifier.padding(horizontal = Dp(horizontal), vertical = Dp(vertical))

    /** padding(horizontal, vertical) where bit 0 of [mask] leaves horizontal and bit 1 vertical at 0. */
    @JvmStatic fun paddingWithDefaults(modifier: Modifier, horizontal: Float, vertical: Float, mask: Int): Modifier =
        padding(modifier, if (mask and 1 != 0) 0f else horizontal, if (mask and 2 != 0) 0f else vertical)

    /** PaddingValues(horizontal, vertical) where bit 0 of [mask] leaves horizontal at 0. */
    @JvmStatic fun paddingValues(vertical: Float, mask: Int): PaddingValues =
        PaddingValues(horizontal = Dp(0f), vertical = Dp(vertical))

    /** Spacer(modifier). */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun spacer(modifier: Modifier, composer: Composer) {
        // The lambda's JVM form takes (Composer, Int), so the cast lets it run with the composer
        // passed in rather than the current one.
        val body: @Composable () -> Unit = { Spacer(modifier) }
        (body as Function2<Composer, Int, Any?>).invoke(composer, 1)
    }

    /** The same with the dp values as Int. */
    @JvmStatic fun padding(modifier: Modifier, horizontal: Int, vertical: Int): Modifier =
        padding(modifier, horizontal.toFloat(), vertical.toFloat())
}
