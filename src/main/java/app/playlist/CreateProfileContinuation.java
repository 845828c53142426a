/*
 * Suspension frame for ActivationRepository.createProfile: lock, activation, profile and value are
 * typed as Object, so the resumed method has to cast them back, while code and now keep their own
 * types.
 */
package app.playlist;

public final class CreateProfileContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object lock;

    public Object activation;

    public Object profile;

    public Object value;

    public String code;

    public long now;

    public int state;

    public Object result;

    public final ActivationRepository repository;

    public CreateProfileContinuation(final ActivationRepository repository, final kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // sign bit marks a resumed call
        this.state |= Integer.MIN_VALUE;
        // Both non-frame arguments are null on re-entry, so their values have to come from the
        // fields above.
        return this.repository.createProfile(null, null, this);
    }
}
