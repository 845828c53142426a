/*
 * Three-argument item content that draws a SettingsDivider with a modifier 24 high, or skips when
 * the composer allows it. ProgramListContent hands over the shared instance after the channel
 * rows.
 */
package app.guide

import y0.*
import x.c_2 as Colors
import x.i1_2 as ModifierFactory
import androidx.compose.ui.Modifier
import androidx.compose.runtime.Composer
import androidx.compose.foundation.lazy.LazyItemScope as ItemProvider
import kotlin.jvm.internal.Lambda

class ItemPlaceholder(arity: Int) : Lambda<Any?>(arity), Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(item: Any?, composer: Any?, changed: Any?): Any? {
        item as ItemProvider
        composer as Composer
        val changedFlags = (changed as Number).toInt()
        // No changed check is made on item, so the choice rests only on the incoming bits; a
        // masked value of 16 allows skipping.
        if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
            Colors.SettingsDivider(ModifierFactory.height(Modifier, 24.0f), composer)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    companion object {
        @JvmField
        val instance: ItemPlaceholder = ItemPlaceholder(3)
    }
}
