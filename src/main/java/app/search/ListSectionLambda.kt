/*
 * Wraps SettingsPanel in a three-argument slot and hands it a single item callback built by
 * SequentialCallback case 0. That callback first runs onRefresh and then calls onSelect with the
 * chosen item.
 */
package app.search

import y0.*
import components.SettingsPanel
import y0.g0_2
import kotlin.jvm.internal.Lambda

class ListSectionLambda(
    @JvmField val items: List<*>,
    @JvmField val enabled: Boolean,
    @JvmField val onRefresh: Function0<Unit>,
    @JvmField val onSelect: Function1<Any?, Unit>,
) : Lambda<Any?>(3), Function3<Any?, Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
    ): Any? {
        val composer = p2 as g0_2
        val changed = (p3 as Number).toInt()
        if (composer.T(changed and 1, (changed and 0x11) != 16)) {
            val onRefresh = this.onRefresh
            val refreshChanged = composer.f(onRefresh)
            val onSelect = this.onSelect
            // Using or instead of || runs both composer.f checks on every pass. The combined
            // callback is rebuilt when either function changes or the slot is empty; otherwise the
            // one from composer.Q() is reused.
            val callbacksChanged = refreshChanged or composer.f(onSelect)
            var callback = composer.Q()
            if (callbacksChanged || callback === y0.k_2.a) {
                callback = SequentialCallback(onRefresh, onSelect, 0)
                composer.l0(callback)
            }
            SettingsPanel(items, enabled, callback as Function1<Any?, Unit>, composer, 0)
        } else {
            composer.W()
        }
        return Unit
    }
}
