/*
 * Wraps small suspend actions chosen by a kind code, each acting on a single payload. Calling
 * invoke with three arguments builds a new instance that carries the payload and uses the third
 * argument as its continuation, then runs its body at once; no body suspends. Kind 0 returns its
 * string payload. The other kinds set a flag, decrement a counter, fire a callback or only check
 * the result, and all of them return Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.playback

import app.controls.Subscriber
import app.flow2.FlowState
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref

class SuspendActionLambda : SuspendLambda, Function3<Any?, Any?, Any?, Any?> {
    private val kind: Int
    private var payload: Any? = null

    constructor(
        kind: Int,
        payload: Any?,
        completion: Continuation<Any?>?
    ) : super(3, completion) {
        this.kind = kind
        this.payload = payload
    }

    // Creates a kind-0 lambda with the given arity; its payload is set afterwards.
    constructor(arity: Int, completion: Continuation<Any?>?) : super(arity, completion) {
        kind = 0
    }

    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?): Any? {
        return when (kind) {
            0 -> {
                val s = arg1 as String
                // Kind 0 takes its payload from the first argument rather than the stored one and
                // returns that string; the second argument is ignored.
                val next = SuspendActionLambda(3, arg3 as Continuation<Any?>?)
                next.payload = s
                next.invokeSuspend(Result.success(Unit))
            }
            1 -> {
                // Kinds 1 to 4 ignore the first two arguments and act on the payload stored at
                // construction.
                val next = SuspendActionLambda(1, payload, arg3 as Continuation<Any?>?)
                next.invokeSuspend(Result.success(Unit))
                Unit
            }
            2 -> {
                val next = SuspendActionLambda(2, payload, arg3 as Continuation<Any?>?)
                next.invokeSuspend(Result.success(Unit))
                Unit
            }
            3 -> {
                val next = SuspendActionLambda(3, payload, arg3 as Continuation<Any?>?)
                next.invokeSuspend(Result.success(Unit))
                Unit
            }
            else -> {
                val next = SuspendActionLambda(4, payload, arg3 as Continuation<Any?>?)
                next.invokeSuspend(Result.success(Unit))
                Unit
            }
        }
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (kind) {
            0 -> {
                result.getOrThrow()
                return payload as String
            }
            1 -> {
                // The result is checked before the side effect, so a failed result throws and
                // leaves the flag untouched.
                result.getOrThrow()
                (payload as Ref.BooleanRef).element = true
                return Unit
            }
            2 -> {
                result.getOrThrow()
                return Unit
            }
            3 -> {
                // Each run lowers the count by exactly one, so invoking the lambda twice
                // decrements it twice.
                result.getOrThrow()
                (payload as FlowState).count.decrementAndGet()
                return Unit
            }
            else -> {
                result.getOrThrow()
                (payload as Subscriber).onFinished.invoke()
                return Unit
            }
        }
    }
}
