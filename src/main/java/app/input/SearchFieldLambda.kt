/*
 * Replays Buttons.ActionButton with every captured argument when it is invoked with a composer.
 * intrinsic is ignored, changed reaches y0.q_2.M with its low bit set, and changedDefault is
 * passed unchanged.
 */
package app.input

import kotlin.jvm.internal.Lambda
import o1.q_2
import buttons.Buttons
import y0.g0_2

class SearchFieldLambda(
    @JvmField val label: String,
    @JvmField val content: () -> Unit,
    @JvmField val modifier: q_2,
    @JvmField val enabled: Boolean,
    @JvmField val selected: Boolean,
    @JvmField val icon: b2.f_2,
    @JvmField val changed: Int,
    @JvmField val changedDefault: Int
) : Lambda<Unit>(2), Function2<g0_2, Int, Unit> {

    override fun invoke(composer: g0_2, intrinsic: Int) {
        Buttons.ActionButton(
            this.label,
            this.content,
            this.modifier,
            this.enabled,
            this.selected,
            this.icon,
            composer,
            y0.q_2.M(this.changed or 1),
            this.changedDefault
        )
    }
}
