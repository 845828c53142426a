/*
 * A two-argument lambda. When composer.T returns true for the low bit and the (flags and 3) != 2
 * test, it passes icon, label, a modifier built from size, and a value of 1.0 if highlighted or
 * 0.84 otherwise to v0.l0_2.b. Otherwise it calls W.
 */
package app.iptv.player

import kotlin.jvm.internal.Lambda
import x.i1_2
import y0.T
import y0.W

class LabelLambda(
    val icon: b2.f_2?,
    val label: String?,
    val size: Float,
    val highlighted: Boolean
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as y0.g0_2
        val flags = (p2 as Number).toInt()
        if (composer.T(flags and 1, (flags and 3) != 2)) {
            val modifier = i1_2.j(o1.n_2.b, size)
            val tint = v1.s_2.b(v1.s_2.d, if (highlighted) 1.0f else 0.84f, 14)
            // icon!! throws NullPointerException when icon is null.
            v0.l0_2.b(icon!!, label, modifier, tint, composer, 0, 0)
        } else {
            composer.W()
        }
        return Unit
    }
}
