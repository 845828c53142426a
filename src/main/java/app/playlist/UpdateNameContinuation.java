/*
 * Suspension frame for ActivationRepository.updateProfileName that holds the name string, an
 * Object profile and the DeviceActivation while the method is suspended.
 */
package app.playlist;

import app.iptv.DeviceActivation;

public final class UpdateNameContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public String name;

    public Object profile;

    public DeviceActivation activation;

    public int state;

    public Object result;

    public final ActivationRepository repository;

    public UpdateNameContinuation(final ActivationRepository repository, final kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // sign bit marks a resumed call
        this.state |= Integer.MIN_VALUE;
        // Both arguments are null on re-entry, so name and profile have to be set on this frame
        // before the method first suspends.
        return this.repository.updateProfileName(null, null, this);
    }
}
