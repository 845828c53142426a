/*
 * Holds the inputs of one clause for a RetryPredicate: an argument, the select, cancel and
 * completion callbacks, a scope and a SuspendLambda, plus the mutable index and pendingState.
 * dispose checks the type of pendingState to decide which call to make.
 */
package select;

import f7.h0_2;

import jc.m0_2;

import oc.r_2;

public final class ForwardingCollector {
    public final RetryPredicate retry;
    public final Object argument;
    public final kotlin.jvm.functions.Function3 onSelect;
    public final kotlin.jvm.functions.Function3 onCancel;

    public int index;
    public Object pendingState;
    public final Object scope;

    public final kotlin.coroutines.jvm.internal.SuspendLambda clock;

    public final kotlin.jvm.functions.Function3 onComplete;

    public ForwardingCollector(final RetryPredicate value, final Object obj, final kotlin.jvm.functions.Function3 onClause, final kotlin.jvm.functions.Function3 onCancel, final h0_2 scope, final kotlin.coroutines.jvm.internal.SuspendLambda onLost, final kotlin.jvm.functions.Function3 onUpdate) {
        this.retry = value;
        this.argument = obj;
        this.onSelect = onClause;
        this.onCancel = onCancel;
        this.scope = scope;
        this.clock = onLost;
        this.onComplete = onUpdate;
        // index starts at -1 and is passed to h unchanged when pendingState is an oc.r_2.
        this.index = -1;
    }

    public final void dispose() {
        final Object pendingState = this.pendingState;
        // An oc.r_2 is checked first and returns early; a jc.m0_2 gets a(), and null or any other
        // type makes dispose do nothing.
        if (pendingState instanceof r_2) {
            ((r_2) pendingState).h(this.index, this.retry.context);
            return;
        }
        m0_2 handle = null;
        if (pendingState instanceof m0_2) {
            handle = (m0_2) pendingState;
        }
        if (handle != null) {
            handle.a();
        }
    }
}
