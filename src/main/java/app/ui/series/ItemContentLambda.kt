/*
 * Fills one lazy list item with a spacer 26 high on the base modifier, and draws nothing when
 * composer.shouldExecute returns false.
 */
package app.ui.series

import y0.*
import layout.Layouts
import layout.SizeModifiers
import androidx.compose.foundation.lazy.LazyItemScope as ItemProvider
import androidx.compose.runtime.Composer
import ui.BaseModifier

object ItemContentLambda : (ItemProvider, Composer, Int) -> Unit {
    override fun invoke(itemScope: ItemProvider, composer: Composer, changed: Int) {
        // The mask keeps bits 0 and 4, so changed 16 passes false here.
        if (!composer.shouldExecute(changed and 1, changed and 17 != 16)) {
            composer.skipToGroupEnd()
            return
        }
        Layouts.spacer(
            SizeModifiers.height(BaseModifier.INSTANCE, 26f),
            composer
        )
    }
}
