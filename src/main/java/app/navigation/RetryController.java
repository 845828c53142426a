/*
 * Holds the observable state of a retryable operation: its result, whether it succeeded, whether
 * an attempt was made, a pending flag, an expanded flag and an attempt counter. markSucceeded and
 * markFailed each run the onStart callback before changing state, mark an attempt, expand, and add
 * one to attempts. markSucceeded does nothing until a result is present. retry only forwards to
 * the onRetry callback.
 */
package app.navigation;

import androidx.compose.runtime.SnapshotIntStateKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.MutableIntState;
import app.playback.StateLambda;
import kotlin.jvm.functions.Function1;
import app.catalog.screen.SearchLabelUpdater;

public final class RetryController {
    /**
     * Optional. It runs at the start of markSucceeded and markFailed, before any state changes.
     */
    public StateLambda onStart;
    public SearchLabelUpdater scope;
    public Function1<Object, Object> job;
    public StateLambda onRetry;
    /**
     * Starts as null, so markSucceeded has no effect until some code stores a result here.
     */
    public final MutableState result = y0.q_2.B(null);
    public final MutableState expanded;
    public final MutableState succeeded;
    public final MutableState attempted;
    /**
     * Counts outcomes of both kinds. For example, it goes from 0 to 1 after markFailed, then to 2
     * after a markSucceeded that has a result.
     */
    public final MutableIntState attempts;
    public final MutableState pending;

    public RetryController() {
        Boolean bool = Boolean.FALSE;
        this.expanded = y0.q_2.B(bool);
        this.succeeded = y0.q_2.B(bool);
        this.attempted = y0.q_2.B(bool);
        this.attempts = SnapshotIntStateKt.mutableIntStateOf(0);
        // Every flag starts as FALSE, so the boolean getters always unbox a non-null value.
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
        // Only the success path clears pending. markFailed leaves it as it was.
        pending.setValue(Boolean.FALSE);
        Boolean bool = Boolean.TRUE;
        succeeded.setValue(bool);
        setExpanded(true);
        attempted.setValue(bool);
        MutableIntState attempts = this.attempts;
        attempts.setIntValue(attempts.getIntValue() + 1);
    }

    public final void markFailed() {
        StateLambda onStart = this.onStart;
        if (onStart != null) {
            onStart.invoke();
        }
        // Unlike markSucceeded, this needs no result and always records an attempt.
        succeeded.setValue(Boolean.FALSE);
        setExpanded(true);
        attempted.setValue(Boolean.TRUE);
        MutableIntState attempts = this.attempts;
        attempts.setIntValue(attempts.getIntValue() + 1);
    }

    /** Runs the retry the screen set (UiActionLambda kind 17), nothing while none is set. */
    public final void retry() {
        StateLambda onRetry = this.onRetry;
        if (onRetry != null) {
            onRetry.invoke();
        }
    }

    public final void setExpanded(boolean z10) {
        expanded.setValue(z10);
    }
}
