/*
 * Coroutine frame for CatalogRepository.syncCatalog that keeps a Catalog cursor and a long offset
 * between suspensions.
 */
package app.cache2;

import app.iptv.Catalog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncCatalogContinuation extends ContinuationImpl {
    public Catalog cursor;
    public final CatalogRepository owner;
    public Object result;
    public int label;
    public long offset;
    public Object value;

    public SyncCatalogContinuation(CatalogRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resume value goes into value, not result, and result stays a separate field.
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.syncCatalog(null, null, this);
    }
}
