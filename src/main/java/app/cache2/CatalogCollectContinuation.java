/*
 * Coroutine frame for a suspended step that walks items with an iterator, keeping the iterator,
 * the results so far, the current value and a config between resumptions.
 */
package app.cache2;

import java.util.Iterator;
import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class CatalogCollectContinuation extends ContinuationImpl {
    public ActionHelper config;
    public Iterator iterator;
    public int label;
    public List results;
    public Object result;
    public List items;
    public Object value;

    public CatalogCollectContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label flags re-entry before the call is made again with nulls and this
        // frame.
        this.label |= Integer.MIN_VALUE;
        return android.support.v4.media.session.b_2.h(null, null, null, null, this);
    }
}
