/*
 * Keeps the locals of ActivationRepository.applyActivation across suspension points: the code,
 * status, both profiles, now, the device check response, the attempt counter and index, plus the
 * resume label in state and the last delivered result.
 */
package app.playlist;

import api.DeviceCheckResponse;

import app.iptv.ActivationStatus;
import app.iptv.IptvProfile;
import app.iptv.PhnxUserProfile;

public final class ActivateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public String code;

    public ActivationStatus status;

    public PhnxUserProfile profile;

    public IptvProfile iptvProfile;

    public long now;

    public DeviceCheckResponse response;

    public int attempt;

    public int state;

    public Object result;

    public int index;

    public final ActivationRepository repository;

    public ActivateContinuation(final ActivationRepository repository, final kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // sign bit marks a resumed call
        this.state |= Integer.MIN_VALUE;
        // Re-enters applyActivation with null, false and zero arguments, so any input it needs
        // after resuming must already be stored in this frame.
        return this.repository.applyActivation(null, null, false, 0L, this);
    }
}
