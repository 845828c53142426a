/*
 * A two-argument suspend lambda with two bodies, chosen by caseIndex, which is fixed by the
 * constructor that built it. Case 0 applies a captured enabled value to a ParentalState. When
 * disabling, it cancels the state's progress task if the state was enabled and not in progress,
 * then fires the state's change callback. Case 1 takes a boolean argument and enables or disables
 * the RescheduleReceiver component for the captured Context. invoke builds a fresh instance
 * through create and runs invokeSuspend on it once; neither body ever returns the suspended
 * marker.
 */
package app.core

import android.content.Context

import androidx.work.impl.background.systemalarm.RescheduleReceiver

import kotlin.Unit

import continuations.Continuation

import coroutines.Scope

import intrinsics.SuspendMarker

import suspending.SuspendLambda

import workutils.PackageComponents

class RescheduleCoroutine : SuspendLambda, Function2<Any?, Any?, Any?> {
    val caseIndex: Int
    val context: Any?
    var enabled = false

    /**
     * The case 1 flag is not set here; create copies it from the value passed to invoke.
     */
    constructor(context: Context, continuation: Continuation) : super(2, continuation) {
        caseIndex = 1
        this.context = context
    }

    /**
     * Case 0 captures its flag at construction, so later invoke arguments do not change it.
     */
    constructor(state: ParentalState, isEnabled: Boolean, continuation: Continuation) : super(2, continuation) {
        caseIndex = 0
        context = state
        enabled = isEnabled
    }

    /**
     * Case 0 ignores value because its flag is already captured. Case 1 stores value as the flag,
     * so create must run before invokeSuspend for that case.
     */
    override fun create(value: Any?, continuation: Continuation): Continuation = when (caseIndex) {
        0 -> RescheduleCoroutine(context as ParentalState, enabled, continuation)
        else -> RescheduleCoroutine(context as Context, continuation).apply {
            enabled = value as Boolean
        }
    }

    override fun invoke(arg1: Any?, arg2: Any?): Any? = when (caseIndex) {
        0 -> {
            // The Scope argument is only cast; the new instance carries this instance's captured
            // state and flag.
            val coroutine = create(arg1 as Scope, arg2 as Continuation) as RescheduleCoroutine
            val unit = Unit.INSTANCE
            // The result of invokeSuspend is discarded and Unit is returned instead.
            coroutine.invokeSuspend(unit)
            unit
        }

        else -> {
            val value = arg1 as Boolean
            val coroutine = create(value, arg2 as Continuation) as RescheduleCoroutine
            val unit = Unit.INSTANCE
            coroutine.invokeSuspend(unit)
            unit
        }
    }

    override fun invokeSuspend(result: Any): Any? {
        val index = caseIndex
        val unit = Unit.INSTANCE
        val target = context
        when (index) {
            0 -> {
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                android.support.v4.media.session.b_2.S(result)
                val state = target as ParentalState
                val isEnabled = enabled
                val task = state.progressTask
                // This check must see the old enabled value, which is why it runs before the
                // assignment below. Cancelling happens only on a switch from enabled to disabled
                // with no work in progress, and a null task is skipped.
                if (!isEnabled) {
                    val inProgress = state.inProgress
                    if (!inProgress && state.enabled) {
                        task?.cancel()
                    }
                }
                state.enabled = isEnabled
                val changedCallback = state.enabledChangedCallback
                if (changedCallback != null) (changedCallback as Function0<Any?>).invoke()
                return unit
            }

            else -> {
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                android.support.v4.media.session.b_2.S(result)
                val isEnabled = enabled
                val appContext = target as Context
                // Turns the receiver component on or off to match the flag passed to invoke.
                PackageComponents.setEnabled(appContext, RescheduleReceiver::class.java, isEnabled)
                return unit
            }
        }
    }
}
