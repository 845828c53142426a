/*
 * Suspension frame for ActionHelper.drain that saves the accepted flag and State across a
 * suspension.
 */
package app.db;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DoneResume extends ContinuationImpl {
    public boolean accepted;
    public State state;
    public Object result;
    public int label;
    public final ActionHelper owner;

    public DoneResume(ActionHelper actionHelper, ContinuationImpl continuation) {
        super(continuation);
        this.owner = actionHelper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks resumption, so drain is re-entered with false and this frame
        // and must rely on the saved fields.
        this.label |= Integer.MIN_VALUE;
        return this.owner.drain(false, this);
    }
}
