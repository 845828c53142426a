/*
 * Coroutine frame for CatalogRepository.searchEntries, storing the owner, the resume result and
 * the label.
 */
package app.cache2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SearchEntriesContinuation extends ContinuationImpl {
    public final CatalogRepository owner;
    public Object result;
    public int label;

    public SearchEntriesContinuation(CatalogRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Calls searchEntries again with nulls and 0 as arguments; the sign bit marks the
        // re-entry.
        return this.owner.searchEntries(null, null, 0, this);
    }
}
