/*
 * Coroutine frame for CatalogRepository.loadEntries, storing the owner, the resume result and the
 * label.
 */
package app.cache2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadEntriesContinuation extends ContinuationImpl {
    public int label;
    public final CatalogRepository owner;
    public Object result;

    public LoadEntriesContinuation(CatalogRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Calls loadEntries again with null and 0L as value arguments; the flagged label marks the
        // re-entry.
        return this.owner.loadEntries(null, 0L, this);
    }
}
