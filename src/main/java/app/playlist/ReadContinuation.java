package app.playlist;

/**
 * Suspension frame for XtreamRepository.search. It keeps key, index and the last result between
 * suspensions.
 */
public final class ReadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public String key;

    public int state;

    public Object result;

    public int index;

    public final XtreamRepository repository;

    public ReadContinuation(final XtreamRepository repository, final kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // sign bit marks a resumed call
        this.state |= Integer.MIN_VALUE;
        // Passes null and 0. The frame carries key and index into the resumed call.
        return this.repository.search(null, 0, this);
    }
}
