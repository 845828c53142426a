/*
 * Coroutine frame that keeps the locals of a suspended step (added, updated, removed and merged
 * lists, a force flag and a pending cipher) so the step can continue where it stopped.
 */
package app.cache2;

import java.util.ArrayList;

import app.crypto.CredentialCipher;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class CatalogApplyContinuation extends ContinuationImpl {
    public ArrayList addedIds;
    public boolean force;
    public int label;
    public ArrayList merged;
    public CredentialCipher pending;
    public ArrayList removedIds;
    public Object result;
    public ArrayList updatedIds;

    public CatalogApplyContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this as a re-entry; every other argument goes as
        // null.
        this.label |= Integer.MIN_VALUE;
        return android.support.v4.media.session.b_2.N(null, null, null, false, this);
    }
}
