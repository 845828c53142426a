/*
 * Exposes an icon call that takes an explicit composer, change flags and default mask, and passes
 * every argument unchanged to v0.l0_2.b, with the tint as a Long.
 */
package material

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

object IconViews {
    /** Icon(imageVector, contentDescription, modifier, tint); tint as Long. */
    @JvmStatic fun icon(imageVector: ImageVector, contentDescription: String?, modifier: Modifier?, tint: Long, composer: Composer, changed: Int, default: Int) =
        v0.l0_2.b(imageVector, contentDescription, modifier, tint, composer, changed, default)
}
