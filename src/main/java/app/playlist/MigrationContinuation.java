/*
 * Suspension frame for ActivationRepository.generateMigrationCode that keeps the name, the profile
 * object, the forceNew flag, the DeviceActivation and the code string between suspension points.
 */
package app.playlist;

import app.iptv.DeviceActivation;

public final class MigrationContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public String name;

    public Object profile;

    public boolean forceNew;

    public DeviceActivation activation;

    public String code;

    public int state;

    public Object result;

    public final ActivationRepository repository;

    public MigrationContinuation(final ActivationRepository repository, final kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // sign bit marks a resumed call
        this.state |= Integer.MIN_VALUE;
        // Re-entry always passes false as the flag argument, so a resumed run has to read the real
        // flag from forceNew rather than from the argument.
        return this.repository.generateMigrationCode(false, this);
    }
}
