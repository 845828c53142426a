/*
 * Suspension frame for ActionHelper.run that keeps the key, the block and the State while the call
 * is suspended.
 */
package app.db;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

public final class KeyedResume extends ContinuationImpl {
    public String key;
    public Function1 block;
    public State state;
    public Object result;
    public int label;
    public final ActionHelper owner;

    public KeyedResume(ActionHelper actionHelper, ContinuationImpl continuation) {
        super(continuation);
        this.owner = actionHelper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label marks a resumed call, so run gets null arguments and must restore
        // key and block from this frame.
        this.label |= Integer.MIN_VALUE;
        return this.owner.run(null, null, this);
    }
}
