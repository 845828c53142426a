/*
 * Resumes a suspended SuspendLambdaSwitch step: invokeSuspend stores the result, sets the high bit
 * of label and re-enters owner.process with null and this continuation.
 */
package app.playback;

import coroutines.SuspendCallback;
import coroutines.internal.ResumableStep;

public final class StateContinuation extends ResumableStep {

    public int label;
    public Object result;
    public final SuspendLambdaSwitch owner;

    public StateContinuation(SuspendLambdaSwitch owner, SuspendCallback continuation) {
        super(continuation);
        this.owner = owner;

    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.process(null, this);
    }

}
