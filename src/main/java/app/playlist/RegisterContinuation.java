/*
 * Suspension frame for ActivationRepository.registerDevice that holds no locals, only the resume
 * label in state and the resumed value in value, which stands in for a result field.
 */
package app.playlist;

public final class RegisterContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object value;

    public int state;

    public final ActivationRepository repository;

    public RegisterContinuation(final ActivationRepository repository, final kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(final Object value) {
        this.value = value;
        // sign bit marks a resumed call
        this.state |= Integer.MIN_VALUE;
        // Re-enters registerDevice with nothing but this frame.
        return this.repository.registerDevice(this);
    }
}
