/*
 * Suspension frame for XtreamRepository.recordPlayback that keeps the PlaybackSession, the
 * AppSettingsState, three millisecond longs and a nullable deadline across suspension points.
 */
package app.playlist;

import app.iptv.AppSettingsState;
import app.iptv.PlaybackSession;

public final class ScheduleContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public PlaybackSession request;

    public AppSettingsState settings;

    public long timestampMs;

    public long durationMs;

    public long positionMs;

    /**
     * A boxed Long, so it can be null as well as hold a value.
     */
    public Long deadline;

    public int state;

    public Object result;

    public final XtreamRepository repository;

    public ScheduleContinuation(final XtreamRepository repository, final kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // sign bit marks a resumed call
        this.state |= Integer.MIN_VALUE;
        // All five inputs are passed as null or 0L on re-entry, so the fields above are what carry
        // them across.
        return this.repository.recordPlayback(null, 0L, 0L, 0L, null, this);
    }
}
