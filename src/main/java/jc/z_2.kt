package jc

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.job

/**
 * R8-merged kotlinx.coroutines top-level functions (DelayKt, JobKt, CoroutineExceptionHandlerKt, CoroutineScopeKt):
 * each member hands on to its real function. `j` is called from hand-written state machines with their own frame
 * as continuation, so it returns COROUTINE_SUSPENDED or the result like the compiled delay does.
 */
object z_2 {
    /** delay(timeMillis), with an explicit continuation */
    @JvmStatic fun j(timeMillis: Long, continuation: Continuation<Any?>): Any? =
        suspend { delay(timeMillis) }.startCoroutineUninterceptedOrReturn(continuation)

    /** handleCoroutineException(context, exception), exception first */
    @OptIn(InternalCoroutinesApi::class)
    @JvmStatic fun r(exception: Throwable, context: CoroutineContext) = handleCoroutineException(context, exception)

    /** CoroutineContext.ensureActive() */
    @JvmStatic fun k(context: CoroutineContext) = context.ensureActive()

    /** CoroutineContext.job */
    @JvmStatic fun p(context: CoroutineContext): Job = context.job

    /** coroutineScope(block) */
    @JvmStatic suspend fun <R> i(block: suspend CoroutineScope.() -> R): R = coroutineScope(block)
}
