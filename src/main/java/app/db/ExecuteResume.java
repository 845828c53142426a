/*
 * Suspension frame for ConnectionWrapper.execute that keeps the attempt counter alive across
 * suspension points.
 */
package app.db;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ExecuteResume extends ContinuationImpl {
    public int attempt;
    public Object result;
    public int label;
    public final ConnectionWrapper owner;

    public ExecuteResume(ConnectionWrapper connectionWrapper, ContinuationImpl continuation) {
        super(continuation);
        this.owner = connectionWrapper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags resumption, so execute is re-entered with null arguments and must
        // read its state from this frame.
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, null, this);
    }
}
