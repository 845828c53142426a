/*
 * Suspension frame for ActionHelper.handleError that saves the keys, cause and retry count between
 * suspensions.
 */
package app.db;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ErrorResume extends ContinuationImpl {
    public Object keys;
    public Throwable cause;
    public int retryCount;
    public Object result;
    public int label;
    public final ActionHelper owner;

    public ErrorResume(ActionHelper actionHelper, ContinuationImpl continuation) {
        super(continuation);
        this.owner = actionHelper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The high bit of label marks a resumed call, so handleError receives null arguments and
        // must restore its inputs from this frame.
        this.label |= Integer.MIN_VALUE;
        return this.owner.handleError(null, null, this);
    }
}
