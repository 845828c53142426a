/*
 * Coroutine frame for a suspended step that keeps a list of entries, a key, a config and a state
 * object across resumptions.
 */
package app.cache2;

import java.util.ArrayList;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class CatalogResolveContinuation extends ContinuationImpl {
    public ArrayList entries;
    public ActionHelper config;
    public int label;
    public Object result;
    public String key;
    public Object state;

    public CatalogResolveContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags re-entry, and all four other arguments go as null.
        this.label |= Integer.MIN_VALUE;
        return android.support.v4.media.session.b_2.O(null, null, null, null, this);
    }
}
