/*
 * Suspension frame for ActivationRepository.deleteProfile, which takes no argument besides this
 * frame; the only local carried across a suspension is the DeviceActivation.
 */
package app.playlist;

import app.iptv.DeviceActivation;

public final class DeleteProfileContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public DeviceActivation activation;

    public int state;

    public Object result;

    public final ActivationRepository repository;

    /**
     * The parent frame handed to super is the one resumed once deleteProfile completes.
     */
    public DeleteProfileContinuation(final ActivationRepository repository, final kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // sign bit marks a resumed call
        this.state |= Integer.MIN_VALUE;
        return this.repository.deleteProfile(this);
    }
}
