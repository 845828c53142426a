/*
 * Coroutine frame for PagingTask.emit that keeps only the owner, the resume result and the state
 * label.
 */
package app.cache2;

import app.settings.PagingTask;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class CatalogPruneContinuation extends ContinuationImpl {
    public int label;
    public final PagingTask owner;
    public Object result;

    public CatalogPruneContinuation(PagingTask owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Calls emit on the owner again with a null value; the sign bit set above marks this as a
        // re-entry.
        return this.owner.emit(null, this);
    }
}
