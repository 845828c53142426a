/*
 * Suspension frame for FlowBranch.emit that keeps the FlowCollector alive while the emission is
 * suspended.
 */
package app.db;

import app.flow.FlowBranch;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeWithCollector extends ContinuationImpl {
    public Object result;
    public int label;
    public kotlinx.coroutines.flow.FlowCollector collector;
    public final FlowBranch owner;

    public ResumeWithCollector(FlowBranch flowBranch, Continuation continuation) {
        super(continuation);
        this.owner = flowBranch;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks a resumed call, so emit is given a null value and this frame,
        // and must take the collector from here.
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
