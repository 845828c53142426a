/*
 * Coroutine frame for CatalogRepository.getStreamUrl that also keeps a pending cipher across the
 * suspension.
 */
package app.cache2;

import app.crypto.CredentialCipher;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetStreamUrlContinuation extends ContinuationImpl {
    public CredentialCipher pending;
    public final CatalogRepository owner;
    public Object result;
    public int label;

    public GetStreamUrlContinuation(CatalogRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Both value arguments are null, so any state the resumed call needs comes from this
        // frame's fields.
        return this.owner.getStreamUrl(null, null, this);
    }
}
