/*
 * Calls PlayerControls again with the captured state, both flags and the reset callback. The first
 * argument is used as the composer, and changed is passed to M with its low bit forced on, so 4
 * becomes 5.
 */
package app.iptv.player

import kotlin.jvm.internal.Lambda
import model.ControlsState
import ui.PlayerComposables

class ControlsLambda(
    val config: ControlsState,
    val isActive: Boolean,
    val isIdle: Boolean,
    val onReset: Function0<Any?>,
    val changed: Int
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as y0.g0_2
        (p2 as Number).toInt()
        PlayerComposables.PlayerControls(config, isActive, isIdle, onReset, composer, y0.q_2.M(changed or 1))
        return Unit
    }
}
