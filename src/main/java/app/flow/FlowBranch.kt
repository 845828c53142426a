/*
 * Bundles several flow collectors in one class: kind picks the branch of emit, and three untyped
 * slots hold that branch's state, cast back on every emit. Each secondary constructor places its
 * arguments in the slot order its branch expects, so a mismatch appears only as a
 * ClassCastException at the first emit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import y0.*
import d.a_2
import data.DataSource
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.withContextUndispatched
import kotlinx.coroutines.internal.threadContextElements
import loading.Loader
import operators.Sentinel
import p.t1_2
import y0.b1_2
import y0.l1_2
import y0.w0_2
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

class FlowBranch(
    val source: Any?,
    val target: Any?,
    val extra: Any?,
    val kind: Int,
) : FlowCollector<Any?> {

    constructor(
        skipping: Ref.BooleanRef,
        downstream: FlowCollector<Any?>,
        predicate: suspend (Any?) -> Boolean,
    ) : this(skipping, downstream, predicate, 3)

    constructor(
        scan: Ref.ObjectRef<Any?>,
        transform: suspend (Any?, Any?) -> Any?,
        downstream: FlowCollector<Any?>,
    ) : this(scan, transform, downstream, 1)

    /**
     * Arguments are stored as source=zoomedIn, target=open, extra=flags, which matches the casts
     * in kind 5 rather than the parameter order.
     */
    constructor(open: l1_2, flags: t1_2, zoomedIn: w0_2) : this(zoomedIn, open, flags, 5)

    /**
     * Holds the context, its thread-context value and a lambda forwarding to downstream, in the
     * slots kind 4 reads.
     */
    constructor(downstream: FlowCollector<Any?>, dispatcher: CoroutineContext) : this(
        dispatcher,
        threadContextElements(dispatcher),
        emitterFor(downstream),
        4,
    )

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val action = value as a_2
                val selected = source as w0_2
                // Acts only when the list held by source has two or more entries; with zero or one
                // entry the value is ignored.
                if ((selected.getValue() as List<*>).size > 1) {
                    val open = target as w0_2
                    val pending = extra as b1_2
                    open.setValue(true)
                    pending.h(action.c)
                }
            }
            1 -> {
                // The first value seeds the accumulator; later ones are folded into it.
                val scan = source as Ref.ObjectRef<Any?>
                val current = scan.element
                // Sentinel.NONE marks an empty accumulator: for values 1, 2, 3 folded by addition,
                // the emissions are 1, 3, 6.
                scan.element = if (current !== Sentinel.NONE) {
                    val transform = target as suspend (Any?, Any?) -> Any?
                    transform(current, value)
                } else {
                    value
                }
                val downstream = extra as FlowCollector<Any?>
                downstream.emit(scan.element)
            }
            2 -> {
                val scan = source as Ref.ObjectRef<Any?>
                val transform = target as suspend (Any?, Any?) -> Any?
                scan.element = transform(scan.element, value)
                val downstream = extra as FlowCollector<Any?>
                downstream.emit(scan.element)
            }
            3 -> {
                // Values are dropped until the predicate first fails; from then on all pass.
                val skipping = source as Ref.BooleanRef
                if (skipping.element) {
                    val downstream = target as FlowCollector<Any?>
                    downstream.emit(value)
                } else {
                    val predicate = extra as suspend (Any?) -> Boolean
                    val matches = predicate(value)
                    // With predicate value < 3 on 1, 2, 5, 1, the values 1 and 2 are dropped, 5
                    // sets skipping and is emitted, and the later 1 passes unchecked.
                    if (!matches) {
                        skipping.element = true
                        val downstream = target as FlowCollector<Any?>
                        downstream.emit(value)
                    }
                }
            }
            4 -> {
                // Emits downstream inside the collector's own context.
                val dispatcher = source as CoroutineContext
                val scoped = extra as suspend (Any?) -> Unit
                // target is the thread-context value the four-argument constructor computed from
                // the same context.
                withContextUndispatched(dispatcher, value, target!!, scoped)
            }
            5 -> {
                val active = value as Boolean
                val flags = extra as t1_2
                val open = target as l1_2
                open.setValue(
                    if (active) {
                        // The function held in source gets flags.a.Z0() and the current flags.d
                        // value and must return a Boolean; a false input clears target without
                        // calling it.
                        val zoomedIn = (source as w0_2).getValue() as (Any?, Any?) -> Any?
                        zoomedIn(flags.a.Z0(), flags.d.getValue()) as Boolean
                    } else {
                        false
                    }
                )
            }
            else -> {
                val downstream = source as FlowCollector<Any?>
                val all = target as DataSource
                val onCancel = extra as () -> Unit
                // The incoming value is ignored; every emit runs a new Loader.load on the same
                // DataSource and forwards its result.
                downstream.emit(Loader.load(all, true, false, onCancel))
            }
        }
    }

    private companion object {
        fun emitterFor(downstream: FlowCollector<Any?>): suspend (Any?) -> Unit = { value -> downstream.emit(value) }
    }
}
