/*
 * Suspension frame for RetryPredicate.awaitResult that keeps a RetryPredicate in key, along with
 * the resume label and last result; owner is the object whose awaitResult is re-entered.
 */
package select;

public final class SelectContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public RetryPredicate key;
    public final RetryPredicate owner;
    public int state;
    public Object result;


    public SelectContinuation(final RetryPredicate owner, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }


    @Override
    public final Object invokeSuspend(final Object obj) {
        this.result = obj;
        // sign bit marks a resumed call
        this.state |= Integer.MIN_VALUE;
        // awaitResult takes only this frame, so key is the only local it gets back.
        return this.owner.awaitResult(this);
    }
}
