/*
 * Variant 0 closes the panel when PlayerComposables reports it open and runs action only when it
 * is closed. Any other variant sets the state to false and then always runs action.
 */
package app.iptv.player

import kotlin.jvm.internal.Lambda
import app.iptv.ui.PlayerComposables
import y0.w0_2

class ToggleStateAction(
    val action: Function0<Any?>,
    val state: w0_2,
    val variant: Int
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        if (variant == 0) {
            if (PlayerComposables.isPanelOpen(state)) {
                PlayerComposables.setPanelOpen(state, false)
            } else {
                action.invoke()
            }
        } else {
            state.value = java.lang.Boolean.FALSE
            action.invoke()
        }
        return Unit
    }
}
