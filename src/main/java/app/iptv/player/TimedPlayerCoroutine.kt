/*
 * Suspend lambda with two unrelated bodies selected by variant, which is fixed by the constructor
 * used. The first, second and third fields hold different types in each body, and create casts
 * them back to build a copy carrying the new scope. Variant 0 runs block, calls jc.z_2.k on the
 * scope's k(), then hands the value to onResult only if the request id still matches. Variant 1
 * sets node.F, runs an r0.t0 on node.y with the job derived from the scope, and on every outcome
 * resets F and D and reports to node.C.a.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.iptv.player

import java.util.concurrent.CancellationException
import jc.c1_2
import r.d1_2
import r0.t0
import animation.v2_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import jc.k

class TimedPlayerCoroutine : SuspendLambda, Function2<Any?, Any?, Any?> {
    var label = 0
    var scope: Any? = null
    val variant: Int
    /**
     * first holds block for variant 0 and node for variant 1. second holds onResult or the v2_2,
     * and third holds the RequestTracker or the spec.
     */
    val first: Any?
    val second: Any?
    val third: Any?
    val expectedId: Long

    constructor(
        node: t.g_2,
        second: v2_2,
        spec: t.c_2,
        expectedId: Long,
        completion: Continuation<Any?>?
    ) : super(2, completion) {
        variant = 1
        first = node
        this.second = second
        third = spec
        this.expectedId = expectedId
    }

    constructor(
        block: Function1<Any?, Any?>,
        expectedId: Long,
        tracker: RequestTracker,
        onResult: Function2<Any?, Any?, Any?>,
        completion: Continuation<Any?>?
    ) : super(2, completion) {
        variant = 0
        first = block
        this.expectedId = expectedId
        third = tracker
        second = onResult
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        when (variant) {
            0 -> {
                val copy = TimedPlayerCoroutine(
                    first as Function1<Any?, Any?>,
                    expectedId,
                    third as RequestTracker,
                    second as Function2<Any?, Any?, Any?>,
                    completion as Continuation<Any?>
                )
                copy.scope = value
                return copy as Continuation<Unit>
            }
            else -> {
                val copy = TimedPlayerCoroutine(
                    first as t.g_2,
                    second as v2_2,
                    third as t.c_2,
                    expectedId,
                    completion as Continuation<Any?>
                )
                copy.scope = value
                return copy as Continuation<Unit>
            }
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as TimedPlayerCoroutine).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (variant) {
            0 -> {
                val suspended = COROUTINE_SUSPENDED
                val currentScope: jc.w_2
                val value: Any?
                when (label) {
                    // Label 0 calls block with this coroutine as its continuation. label becomes 1
                    // first, so if block suspends, its result arrives through branch 1.
                    0 -> {
                        result.getOrThrow()
                        currentScope = scope as jc.w_2
                        val block = first
                        scope = currentScope
                        label = 1
                        value = (block as Function1<Any?, Any?>).invoke(this)
                        if (value === suspended) return suspended
                    }
                    // Label 1 is the resumption after block suspended. The result carries block's
                    // value, and the scope is read back from the field.
                    1 -> {
                        currentScope = scope as jc.w_2
                        value = result.getOrThrow()
                    }
                    // Label 2 means onResult suspended and has now resumed, so only a failure is
                    // rethrown.
                    2 -> {
                        result.getOrThrow()
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // This call runs on both paths out of labels 0 and 1, before the id comparison.
                jc.z_2.k(currentScope.k())
                // The result is only delivered while no newer request has replaced this one.
                if (expectedId == (third as RequestTracker).currentId) {
                    // scope is cleared and label set to 2 before onResult, so a resumption after
                    // it suspends ends at branch 2. With expectedId 5 and currentId 6, value is
                    // dropped and Unit returned.
                    scope = null
                    label = 2
                    if ((second as Function2<Any?, Any?, Any?>).invoke(value, this) === suspended) return suspended
                }
                return Unit
            }
            else -> {
                val node = first as t.g_2
                val requests = node.C
                val suspended = COROUTINE_SUSPENDED
                var cancellation: CancellationException? = null
                // This body only ever uses labels 0 and 1.
                if (label != 0 && label != 1) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // job is non-null only on the first pass. On resumption it is null, so the else
                // branch below just rethrows a failed result.
                val job: c1_2? = if (label == 0) {
                    result.getOrThrow()
                    jc.z_2.p((scope as jc.w_2).k())
                } else {
                    null
                }
                try {
                    if (job != null) {
                        node.F = true
                        val scrolling = node.y
                        label = 1
                        // Calls node.y.f with d1_2.Default and an r0.t0 built from the v2_2, node,
                        // spec, expectedId and job. If it suspends, the code after the try runs
                        // only on the later resumption.
                        if (scrolling.f(
                                d1_2.Default,
                                t0(second as v2_2, node, third as t.c_2, expectedId, job, null),
                                this
                            ) === suspended
                        ) return suspended
                    } else {
                        result.getOrThrow()
                    }
                    // requests.b() runs only when f finished without throwing, and it comes before
                    // the flag reset below.
                    requests.b()
                } catch (e: CancellationException) {
                    // A cancellation is passed on to requests.a. Any other Throwable reaches
                    // requests.a with cancellation still null, and both are rethrown after F and D
                    // are reset.
                    cancellation = e
                    node.F = false
                    requests.a(cancellation)
                    node.D = false
                    throw e
                } catch (e: Throwable) {
                    node.F = false
                    requests.a(cancellation)
                    node.D = false
                    throw e
                }
                // On normal completion the same fields are reset and requests.a receives null.
                node.F = false
                requests.a(null)
                node.D = false
                return Unit
            }
        }
    }
}
