package app.input

import kotlin.jvm.internal.Lambda
import o1.q_2
import v4.CommonWidgets
import y0.g0_2

class ModifierLambda(
    @JvmField val modifier: q_2,
    @JvmField val size: Float,
    @JvmField val changed: Int,
    @JvmField val changedDefault: Int
) : Lambda<Unit>(2), Function2<g0_2, Int, Unit> {
    /**
     * Re-invokes CommonWidgets.AppLogo with the captured arguments. changed has its low bit forced on
     * before y0.q_2.M.
     */
    override fun invoke(composer: g0_2, intrinsic: Int) {
        CommonWidgets.AppLogo(
            modifier,
            size,
            composer,
            y0.q_2.M(changed or 1),
            changedDefault
        )
    }
}
