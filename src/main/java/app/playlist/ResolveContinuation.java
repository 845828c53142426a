package app.playlist;

/**
 * Suspension frame for XtreamRepository.clearWatchHistory. The resume value is stored in value, because this frame has
 * no result field.
 */
public final class ResolveContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object value;

    public int state;

    public final XtreamRepository repository;

    public ResolveContinuation(final XtreamRepository repository, final kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(final Object value) {
        this.value = value;
        // sign bit marks a resumed call
        this.state |= Integer.MIN_VALUE;
        // Hands this frame back so clearWatchHistory continues from its saved state.
        return this.repository.clearWatchHistory(this);
    }
}
