/*
 * Suspension frame for ActionHelper.collectFlow that holds the QueryFlow and State while
 * collection is suspended.
 */
package app.db;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import query.QueryFlow;

public final class FlowResume extends ContinuationImpl {
    public QueryFlow flow;
    public State state;
    public Object result;
    public int label;
    public final ActionHelper owner;

    public FlowResume(ActionHelper actionHelper, ContinuationImpl continuation) {
        super(continuation);
        this.owner = actionHelper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The high bit of label marks resumption, so collectFlow gets a null flow and must use the
        // saved one.
        this.label |= Integer.MIN_VALUE;
        return this.owner.collectFlow(null, this);
    }
}
