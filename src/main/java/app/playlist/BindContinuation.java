/*
 * Suspension frame for XtreamRepository.refreshAccount that holds the Mutex in config and the key
 * string, so both survive while the call is suspended.
 */
package app.playlist;

public final class BindContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public kotlinx.coroutines.sync.Mutex config;

    public String key;

    public int state;

    public Object result;

    public final XtreamRepository repository;

    public BindContinuation(final XtreamRepository repository, final kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // sign bit marks a resumed call
        this.state |= Integer.MIN_VALUE;
        // Re-enters the static refreshAccount with a null argument, so config and key have to be
        // stored here before the first suspension.
        return XtreamRepository.refreshAccount(this.repository, null, this);
    }
}
