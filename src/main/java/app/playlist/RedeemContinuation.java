/*
 * Suspension frame for ActivationRepository.redeemMigrationCode that keeps the code, a
 * PhnxUserProfile, an IptvProfile and now, plus two Object slots, value and profileResult, which
 * the resumed method has to cast back.
 */
package app.playlist;

import app.iptv.IptvProfile;
import app.iptv.PhnxUserProfile;

public final class RedeemContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object value;

    public String code;

    public PhnxUserProfile profile;

    public IptvProfile iptvProfile;

    public long now;

    public Object profileResult;

    public int state;

    public Object result;

    public final ActivationRepository repository;

    public RedeemContinuation(final ActivationRepository repository, final kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // sign bit marks a resumed call
        this.state |= Integer.MIN_VALUE;
        // The code argument is null on re-entry, so the code field is what carries the string
        // across a suspension.
        return this.repository.redeemMigrationCode(null, this);
    }
}
