/*
 * Handles a key event by calling onInvoke for keys equal to g2.a_2.i, g2.a_2.s or g2.a_2.F, and
 * reports whether one of them matched. The key code of the wrapped event is converted by g2.d_2.a
 * and compared with each constant through g2.a_2.a. All four kind branches run the same steps, so
 * kind does not change the outcome.
 */
package app.catalog.screen

import g2.*

class KeyEventHandler(val kind: Int, val onInvoke: Function0<*>) :
    Function1<Any?, Any?> {
    // Returns true for a matching key even when onInvoke is skipped, and returns false for every
    // other key without making any call.
    override fun invoke(eventArg: Any?): Any? =
        when (kind) {
            0 -> {
                val event = (eventArg as g2.b_2).a
                val handled: Boolean
                if (!g2.a_2.a(g2.d_2.a(event.keyCode), g2.a_2.i) && !g2.a_2.a(g2.d_2.a(event.keyCode), g2.a_2.s) &&
                    !g2.a_2.a(g2.d_2.a(event.keyCode), g2.a_2.F)
                ) {
                    handled = false
                } else {
                    // onInvoke fires only when g2.d_2.c(event) is 1. A matching key with any other
                    // result is still reported as handled but triggers nothing.
                    if (g2.d_2.c(event) == 1) {
                        onInvoke.invoke()
                    }
                    handled = true
                }
                handled
            }
            1 -> {
                val event = (eventArg as g2.b_2).a
                val handled: Boolean
                if (!g2.a_2.a(g2.d_2.a(event.keyCode), g2.a_2.i) && !g2.a_2.a(g2.d_2.a(event.keyCode), g2.a_2.s) &&
                    !g2.a_2.a(g2.d_2.a(event.keyCode), g2.a_2.F)
                ) {
                    handled = false
                } else {
                    if (g2.d_2.c(event) == 1) {
                        onInvoke.invoke()
                    }
                    handled = true
                }
                handled
            }
            2 -> {
                val event = (eventArg as g2.b_2).a
                val handled: Boolean
                if (!g2.a_2.a(g2.d_2.a(event.keyCode), g2.a_2.i) && !g2.a_2.a(g2.d_2.a(event.keyCode), g2.a_2.s) &&
                    !g2.a_2.a(g2.d_2.a(event.keyCode), g2.a_2.F)
                ) {
                    handled = false
                } else {
                    if (g2.d_2.c(event) == 1) {
                        onInvoke.invoke()
                    }
                    handled = true
                }
                handled
            }
            else -> {
                val event = (eventArg as g2.b_2).a
                val handled: Boolean
                if (!g2.a_2.a(g2.d_2.a(event.keyCode), g2.a_2.i) && !g2.a_2.a(g2.d_2.a(event.keyCode), g2.a_2.s) &&
                    !g2.a_2.a(g2.d_2.a(event.keyCode), g2.a_2.F)
                ) {
                    handled = false
                } else {
                    if (g2.d_2.c(event) == 1) {
                        onInvoke.invoke()
                    }
                    handled = true
                }
                handled
            }
        }
}
