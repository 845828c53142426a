package app.navigation;

import app.playback.StateLambda;
import app.playback.SwitchAction;
import app.catalog.screen.SearchLabelUpdater;

/**
 * Tracks one retry cycle in observable state: outcome, whether a panel is expanded, and how many
 * attempts were made.
 */
public final class RetryController {
    public StateLambda onStart;
    public SearchLabelUpdater scope;
    public SwitchAction job;
    public StateLambda onRetry;
    /**
     * Starts empty; markSucceeded has no effect until a result is set.
     */
    public final y0.f1_2 result = y0.q_2.B(null);
    public final y0.f1_2 expanded;
    public final y0.f1_2 succeeded;
    public final y0.f1_2 attempted;
    public final y0.c1_2 attempts;
    public final y0.f1_2 pending;

    public RetryController() {
        Boolean bool = Boolean.FALSE;
        this.expanded = y0.q_2.B(bool);
        this.succeeded = y0.q_2.B(bool);
        this.attempted = y0.q_2.B(bool);
        // Counts each markSucceeded or markFailed call, starting from 0.
        this.attempts = new y0.c1_2(0);
        this.pending = y0.q_2.B(bool);
    }

    public final boolean isSucceeded() {
        return (Boolean) succeeded.getValue();
    }

    public final boolean isExpanded() {
        return (Boolean) expanded.getValue();
    }

    public final RetryResult getResult() {
        return (RetryResult) result.getValue();
    }

    public final boolean isPending() {
        return (Boolean) pending.getValue();
    }

    // Does nothing while no result is present
    public final void markSucceeded() {
        if (getResult() == null) {
            return;
        }
        StateLambda onStart = this.onStart;
        if (onStart != null) {
            onStart.invoke();
        }
        pending.setValue(Boolean.FALSE);
        Boolean bool = Boolean.TRUE;
        succeeded.setValue(bool);
        setExpanded(true);
        attempted.setValue(bool);
        y0.c1_2 attempts = this.attempts;
        attempts.h(attempts.g() + 1);
    }

    /**
     * Unlike markSucceeded, runs even with no result and leaves pending unchanged.
     */
    public final void markFailed() {
        StateLambda onStart = this.onStart;
        if (onStart != null) {
            onStart.invoke();
        }
        succeeded.setValue(Boolean.FALSE);
        setExpanded(true);
        attempted.setValue(Boolean.TRUE);
        y0.c1_2 attempts = this.attempts;
        attempts.h(attempts.g() + 1);
    }

    public final void setExpanded(boolean z10) {
        expanded.setValue(z10);
    }
}
