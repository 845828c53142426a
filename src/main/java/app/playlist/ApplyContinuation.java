/*
 * Suspension frame for XtreamRepository.fetchInfo that keeps the mutex, the Catalog source and
 * value alive between suspension points, along with the resume label and last result.
 */
package app.playlist;

import app.iptv.Catalog;

public final class ApplyContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public kotlinx.coroutines.sync.Mutex mutex;

    public Catalog source;

    public Object value;

    public int state;

    public Object result;

    public final XtreamRepository repository;

    public ApplyContinuation(final XtreamRepository repository, final kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // sign bit marks a resumed call
        this.state |= Integer.MIN_VALUE;
        // fetchInfo is static, so the repository is passed in explicitly; the other two arguments
        // are null here, so their values must come from this frame.
        return XtreamRepository.fetchInfo(this.repository, null, null, this);
    }
}
