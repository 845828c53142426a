/*
 * Coroutine frame for CatalogRepository.clearCatalog, holding only the owner, the resume result
 * and the label.
 */
package app.cache2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ClearCatalogContinuation extends ContinuationImpl {
    public int label;
    public final CatalogRepository owner;
    public Object result;

    public ClearCatalogContinuation(CatalogRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Calls clearCatalog again with this frame; the flagged label marks it as resumed.
        return this.owner.clearCatalog(this);
    }
}
