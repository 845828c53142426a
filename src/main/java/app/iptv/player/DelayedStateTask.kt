/*
 * Suspend lambda that calls t1.u_2.a on the captured focus requester once a state condition holds,
 * with the condition and the suspending step chosen by variant. invoke builds a fresh copy through
 * create and runs it from label 0. Label 0 checks the state, sets label to 1 and makes the
 * suspending call. A later resumption, with label 1, only rethrows a failed result before
 * requesting focus.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.iptv.player

import t1.*
import y0.*
import common.FrameListener
import status.EmptyState
import status.ErrorState
import y0.l2_2
import y0.w0_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

class DelayedStateTask(
    val state: w0_2,
    val focusRequester: t1.u_2,
    completion: Continuation<Any?>?,
    val variant: Int
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    var label = 0
    var scope: Any? = null

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // Each invoke works on a new instance holding the same captured values, with label back at
        // 0 and the first argument kept as scope.
        val copy = DelayedStateTask(state, focusRequester, completion as Continuation<Any?>, variant)
        copy.scope = value
        return copy as Continuation<Unit>
    }

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as DelayedStateTask).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val finished = Unit
        val requester = focusRequester
        val current: l2_2 = state
        val suspended = COROUTINE_SUSPENDED
        // Focus request failures are ignored (runCatching).
        when (variant) {
            0 -> {
                // A nonzero label means this call is the resumption of the suspension below, and
                // its result is rethrown if it failed.
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    // label is set before the call so that, if the call suspends, the next
                    // invokeSuspend goes straight to the state check.
                    label = 1
                    if (jc.z_2.j(90L, this) === suspended) return suspended
                }
                // The state must hold a Boolean here or the cast throws. Focus is requested only
                // when it is false.
                if (!(current.value as Boolean)) {
                    kotlin.runCatching {
                        t1.u_2.a(requester)
                    }
                }
                return finished
            }

            1 -> {
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    label = 1
                    if (jc.z_2.j(90L, this) === suspended) return suspended
                }
                if (!(current.value as Boolean)) {
                    kotlin.runCatching {
                        t1.u_2.a(requester)
                    }
                }
                return finished
            }

            2 -> {
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    // A false state ends the coroutine at once, so there is no suspension, no
                    // focus request, and label stays 0.
                    if (!(current.value as Boolean)) return finished
                    label = 1
                    // Suspends on the object returned by y0.q_2.y(context), passing the no-op
                    // listener. Focus is requested only after it resumes.
                    if (y0.q_2.y(context).a(NoOpFrameListener.INSTANCE, this) === suspended) return suspended
                }
                kotlin.runCatching {
                    t1.u_2.a(requester)
                }
                return finished
            }

            3 -> {
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    // Only an ErrorState or EmptyState value goes on. This variant passes 120L
                    // instead of the 90L used by variants 0 and 1.
                    if (current.value !is ErrorState && current.value !is EmptyState) return finished
                    label = 1
                    if (jc.z_2.j(120L, this) === suspended) return suspended
                }
                kotlin.runCatching {
                    t1.u_2.a(requester)
                }
                return finished
            }

            else -> {
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    // A null String ends without suspending, and a value of any other type throws
                    // in the cast. Apart from that, this branch matches variant 2 but passes
                    // FrameListener.INSTANCE.
                    if ((current.value as String?) == null) return finished
                    label = 1
                    if (y0.q_2.y(context).a(FrameListener.INSTANCE, this) === suspended) return suspended
                }
                kotlin.runCatching {
                    t1.u_2.a(requester)
                }
                return finished
            }
        }
    }
}
