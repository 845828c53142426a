/*
 * Suspension frame for XtreamRepository.findCategory that carries the key string across a
 * suspension, together with the resume label and the last result.
 */
package app.playlist;

public final class LoadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public String key;

    public int state;

    public Object result;

    public final XtreamRepository repository;

    public LoadContinuation(final XtreamRepository repository, final kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // sign bit marks a resumed call
        this.state |= Integer.MIN_VALUE;
        // findCategory takes only the repository and this frame, so everything it resumes with is
        // in key and result.
        return XtreamRepository.findCategory(this.repository, this);
    }
}
