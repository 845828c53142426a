/*
 * Suspension frame for ConnectionWrapper.run that keeps the key and block while the call is
 * suspended.
 */
package app.db;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

public final class BlockResume extends ContinuationImpl {
    public String key;
    public Function1 block;
    public Object result;
    public int label;
    public final ConnectionWrapper owner;

    public BlockResume(ConnectionWrapper connectionWrapper, ContinuationImpl continuation) {
        super(continuation);
        this.owner = connectionWrapper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The high bit of label marks a resumed call, so run gets null arguments and must take its
        // inputs from this frame.
        this.label |= Integer.MIN_VALUE;
        return this.owner.run(null, null, this);
    }
}
