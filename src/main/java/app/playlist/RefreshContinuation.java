/*
 * Suspension frame for ActivationRepository.refreshState that carries the code, now, the
 * SavedActivation, a Mutex, the DeviceActivation and an attempt counter, so the method can stop
 * and continue without losing them.
 */
package app.playlist;

import app.iptv.DeviceActivation;

import app.settings.SavedActivation;

public final class RefreshContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public String code;

    public long now;

    public SavedActivation saved;

    public kotlinx.coroutines.sync.Mutex lock;

    public DeviceActivation activation;

    public int attempt;

    public int state;

    public Object result;

    public final ActivationRepository repository;

    public RefreshContinuation(final ActivationRepository repository, final kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // sign bit marks a resumed call
        this.state |= Integer.MIN_VALUE;
        // refreshState takes only this frame, so each value it needs after resuming must already
        // be in these fields.
        return this.repository.refreshState(this);
    }
}
