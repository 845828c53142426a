/*
 * Collects flow values and routes each one by kind to an action on target. Each branch casts value
 * and target to a fixed type, so the kind given to the constructor must match what target holds.
 * The secondary constructor fixes kind 3, which forwards every value into a send channel. Kind 0
 * ignores the value and resets the playback view model's selection and player state. Kind 7 stores
 * the value in a reference and then throws, which ends collection after the first element. Kinds 2
 * and 4 delegate to the helper methods below.
 */
package app.playback

import p2.*
import android.os.Build
import app.player.PlayerDefaults
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector
import lc.j

// Flow collector whose behaviour is selected by [kind].
class SuspendDispatcher(
    val kind: Int,
    val target: Any?
) : FlowCollector<Any?> {

    constructor(k: SendChannel<Any?>) : this(3, k)

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val visible = value as Boolean
                val owner = target as PlaybackViewModel
                // Stops playback before clearing the selection and resetting the player state to
                // PlayerDefaults.initialState.
                owner.stop()
                owner.selection.m(null)
                val r = owner.playerState
                r.n(null, PlayerDefaults.initialState)
            }
            1 -> {
                val node = target as h4.b0_2
                if (node.p.b() !is h4.l0_2) h4.b0_2.e(node, true)
            }
            2 -> processItem(value as kb.v_2)
            3 -> (target as SendChannel<Any?>).send(value)
            4 -> handleEvent(value as k7.j0_2)
            5 -> (target as lc.h_2).j(value as Unit)
            6 -> (target as l7.c_2).d.setValue(value as k7.i_2)
            7 -> {
                (target as Ref.ObjectRef<Any?>).element = value
                // The throw comes after the assignment, so the caller can read the captured
                // element from the reference once collection stops.
                throw nc.a_2(this)
            }
            8 -> {
                val k = target as p0.k_2
                // startStylusHandwriting exists only from Android API 34, so on older devices this
                // kind does nothing.
                if (Build.VERSION.SDK_INT >= 34) k.a().startStylusHandwriting(k.b)
            }
            9 -> {
                val f = (value as Number).toFloat()
                (target as p2.b2_2).l.h(f)
            }
            else -> {
                val loadTypes = value as Set<*>
                val k = target as u7.e_2
                val b = k.b
                // An invalid source ends collection with a CancellationException before the flag
                // in k.g is checked.
                if (b.a.j) throw CancellationException("PagingSource is invalid")
                if (k.g.get()) b.b()
            }
        }
    }

    suspend fun handleEvent(j0: k7.j0_2) {
        try {
            (target as k7.m2_2).k.l(j0)
        } catch (e: lc.r_2) {
            // The channel is already closed; the event is dropped.
        }
    }

    /**
     * The same item goes first to k.k and then to k.j, in that order.
     */
    suspend fun processItem(v: kb.v_2) {
        val k = target as a3.k_2
        (k.k as mc.t0).k(v)
        (k.j as a7.i0_2).w(v)
    }
}
