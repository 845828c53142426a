/*
 * Runs three one-argument callbacks from a single class: j picks the behaviour, k carries a
 * Boolean, and l to o hold the objects that case captured, in the order each public constructor
 * sets. Case 0 handles a position on a text field, case 1 sets two flags before passing an entry
 * to batch.p, and the last case writes three float values and the visual's a onto the v1.k0_2
 * argument.
 */
package g0

import t1.*
import y0.*
import kotlin.jvm.internal.Ref
import y0.l2_2

class h1_2 private constructor(
    val j: Int,
    val k: Boolean,
    val l: Any?,
    val m: Any?,
    val n: Any?,
    val o: Any?,
) : Function1<Any?, Any?> {
    constructor(
        textState: t0,
        bridge: t1.u_2,
        enabled: Boolean,
        selectionManager: r0.w0_2,
        offsetMapping: e3.p_2,
    ) : this(0, enabled, textState, bridge, selectionManager, offsetMapping)

    constructor(
        triggered: Ref.BooleanRef,
        attempted: Ref.BooleanRef,
        batch: j7.e_2,
        enabled: Boolean,
        stack: kb.k_2,
    ) : this(1, enabled, triggered, attempted, batch, stack)

    constructor(
        enabled: Boolean,
        owner: p.k0_2,
        visual: y0.w0_2,
        duration: p.q1_2,
        progress: p.q1_2,
    ) : this(2, enabled, owner, visual, duration, progress)

    override fun invoke(p1: Any?): Any? =
        when (j) {
            0 -> {
                val textState = l as t0
                val bridge = m as t1.u_2
                val selectionManager = n as r0.w0_2
                val offsetMapping = o as e3.p_2
                val position = p1 as u1.d_2
                // When b() is false, u_2.a is called on the bridge; otherwise the keyboard object,
                // if any, has b() called on it.
                if (!textState.b()) {
                    t1.u_2.a(bridge)
                } else {
                    val keyboard = textState.c
                    if (keyboard != null) {
                        (keyboard as p2.l1_2).b()
                    }
                }
                // The steps below run only when b() holds and the enabled flag k is true.
                if (textState.b() && k) {
                    val mode = textState.a()
                    if (mode != h0_2.Selection) {
                        val layout = textState.d()
                        if (layout != null) {
                            val payload = position.a
                            val state = textState.d
                            val updater = textState.v
                            // The position is turned into a layout offset, mapped through
                            // offsetMapping.t, and written as the range from offset to offset,
                            // replacing the earlier selection in the new value.
                            val offset = offsetMapping.t(layout.b(payload, true))
                            updater.invoke(e3.w_2.a(state.k as e3.w_2, null, z2.e0_2.b(offset, offset), 5))
                            // The mode switches to Cursor only when the text is non-empty.
                            if (textState.a.a.k.length > 0) {
                                textState.k.value = h0_2.Cursor
                            }
                        }
                    } else {
                        selectionManager.g(position)
                    }
                }
                Unit
            }

            1 -> {
                val triggered = l as Ref.BooleanRef
                val attempted = m as Ref.BooleanRef
                val batch = n as j7.e_2
                val stack = o as kb.k_2
                val entry = p1 as g7.d_2
                // Both flags are set before batch.p runs, so they read true even if p throws.
                triggered.element = true
                attempted.element = true
                batch.p(entry, k, stack)
                Unit
            }

            else -> {
                val visible = (l as p.k0_2).c
                val visual: l2_2 = m as y0.w0_2
                val duration = n as l2_2
                val progress = o as l2_2
                val breadcrumb = p1 as v1.k0_2
                val renderer = k
                // With k true, the first two values are 1.0 or 0.8 and the third is 1.0 or 0.0,
                // from visible; with k false they come from duration and progress, read again on
                // each call.
                val alpha =
                    if (renderer) {
                        if (visible.value as Boolean) 1.0f else 0.8f
                    } else {
                        (duration.value as Number).toFloat()
                    }
                breadcrumb.h(alpha)
                breadcrumb.i(
                    if (renderer) {
                        if (visible.value as Boolean) 1.0f else 0.8f
                    } else {
                        (duration.value as Number).toFloat()
                    },
                )
                breadcrumb.c(
                    if (renderer) {
                        if (visible.value as Boolean) 1.0f else 0.0f
                    } else {
                        (progress.value as Number).toFloat()
                    },
                )
                breadcrumb.n((visual.value as v1.q0_2).a)
                Unit
            }
        }
}
