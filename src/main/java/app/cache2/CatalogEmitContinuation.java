/*
 * Coroutine frame for a suspended step that saves a config and a list of pages between
 * resumptions.
 */
package app.cache2;

import java.util.ArrayList;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class CatalogEmitContinuation extends ContinuationImpl {
    public ActionHelper config;
    public int label;
    public ArrayList pages;
    public Object result;

    public CatalogEmitContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks re-entry with the sign bit, then calls again with nulls and this frame.
        this.label |= Integer.MIN_VALUE;
        return android.support.v4.media.session.b_2.Q(null, null, null, this);
    }
}
