/*
 * Suspension frame for ResultOwner.resume that holds only the resumed result and the label.
 */
package app.db;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultResume extends ContinuationImpl {
    public Object result;
    public int label;
    public final ResultOwner owner;

    public ResultResume(ResultOwner resultOwner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = resultOwner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The high bit of label marks resumption, so resume reads its state from this frame.
        this.label |= Integer.MIN_VALUE;
        return this.owner.resume(this);
    }
}
