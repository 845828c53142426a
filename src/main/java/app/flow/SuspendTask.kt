/*
 * Packs three suspend actions into one function object that runs against a CoroutineScope; each
 * constructor fixes kind and which of amount, entry and subject it fills, and invoke casts them
 * back per kind.
 */
package app.flow

import y0.*
import i2.y_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import p.a1_2
import p.c_2
import p.d_2
import p.j_2
import p.o0_2
import p.r1_2
import p.t1_2
import p.u0_2
import state.TargetState
import y0.q_2
import kotlin.coroutines.coroutineContext

class SuspendTask private constructor(
    val kind: Int,
    val amount: Float,
    val entry: Any?,
    val subject: Any?,
) : suspend (CoroutineScope) -> Unit {

    constructor(amount: Float, bay: a1_2, partialY: TargetState) : this(0, amount, bay, partialY)

    constructor(holder: y_2, zoom: Float, pending: j_2) : this(2, zoom, holder, pending)

    constructor(pulse: t1_2) : this(1, 0f, null, pulse)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                val bay = entry as a1_2
                // A negative amount matches neither check and does nothing; a positive one goes to
                // z1 together with the current value of bay.b.
                if (amount > 0f) {
                    bay.z1(amount, bay.b.getValue())
                }
                if (amount == 0f) {
                    val partialY = subject as TargetState
                    val st = bay.e
                    // Nothing to do without a transition or when it already rests on the target.
                    if (st != null && !(bay.c.getValue() == partialY && bay.b.getValue() == partialY)) {
                        o0_2.a(bay.l, u0_2(bay, partialY, st, null))
                    }
                }
            }
            1 -> {
                val place = d_2.n(scope.coroutineContext)
                // Repeats the call until the scope is no longer active or the call throws; nothing
                // else ends the loop.
                while (scope.isActive) {
                    val pulse = subject as t1_2
                    q_2.y(coroutineContext).a(r1_2(pulse, place))
                }
            }
            else -> {
                val center = (entry as y_2).c as c_2
                val zoom = amount
                val pending = subject as j_2
                // Passes null and 12 as the last two arguments, after the center read from the
                // holder's c field.
                c_2.c(center, zoom, pending, null, 12)
            }
        }
    }
}
