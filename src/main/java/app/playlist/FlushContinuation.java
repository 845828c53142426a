/*
 * Suspension frame for XtreamRepository.fetchListings that carries one long timestamp between
 * suspension points, besides the resume label and the last delivered result.
 */
package app.playlist;

public final class FlushContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public long timestamp;

    public int state;

    public Object result;

    public final XtreamRepository repository;

    public FlushContinuation(final XtreamRepository repository, final kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // sign bit marks a resumed call
        this.state |= Integer.MIN_VALUE;
        // Re-enters the static fetchListings with a null second argument, so timestamp is the only
        // local value it keeps.
        return XtreamRepository.fetchListings(this.repository, null, this);
    }
}
