/*
 * Chooses between two icon buttons by count and passes the chosen icon, label, size, tint and the
 * y0.g0_2 argument to v0.l0_2.b. The second argument is an integer flag value. Its low bits go to
 * T, and when T returns false, W is called instead of drawing anything.
 */
package app.iptv.player

import v0.*
import x.*
import y0.*
import kotlin.jvm.internal.Lambda
import app.iptv.ui.PlayerComposables
import x.i1_2

class ActionButtonLambda(
    val count: Int,
    val modifier: Boolean
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // count 0 gives the pause/resume variant. Every other value, not only 1, falls through to
        // the copy variant.
        when (count) {
            0 -> {
                val text = p1 as y0.g0_2
                val changed = (p2 as Number).toInt()
                // T receives the low bit of changed and whether the two low bits differ from 2.
                // For example, changed = 3 passes 1 and true, while changed = 2 passes 0 and false
                // and reaches W.
                if (text.T(changed and 1, (changed and 3) != 2)) {
                    // In this branch, modifier acts as the paused flag. True pairs o8.u_2.B() with
                    // "Reprendre le direct", and false pairs the pause icon with "Mettre le direct
                    // en pause".
                    val paused = modifier
                    v0.l0_2.b(
                        if (paused) {
                            o8.u_2.B()
                        } else {
                            PlayerComposables.pauseIcon()
                        },
                        (if (paused) "Reprendre le direct" else "Mettre le direct en pause"),
                        i1_2.j(o1.n_2.b, 42f),
                        v1.s_2.d,
                        text,
                        3456,
                        0
                    )
                } else {
                    text.W()
                }
                return Unit
            }
            else -> {
                val text = p1 as y0.g0_2
                val changed = (p2 as Number).toInt()
                if (text.T(changed and 1, (changed and 3) != 2)) {
                    val icon = a.a_2.z()
                    val tint = v1.s_2.d
                    // Here the same flag only picks the size given to j: 20f when true, 23f
                    // otherwise.
                    val size = if (modifier) 20f else 23f
                    v0.l0_2.b(icon, "Copier", i1_2.j(o1.n_2.b, size), tint, text, 3120, 0)
                } else {
                    text.W()
                }
                return Unit
            }
        }
    }
}
