/*
 * Wraps a coroutine dispatcher and forwards dispatch, yield dispatch, the dispatch-needed check
 * and limitedParallelism to whichever dispatcher delegateDispatcher picks at the moment of the
 * call. The pick reads the volatile field m through the static atomic updater: while m is 1 the
 * default dispatcher receives the work, and any other value sends it to the wrapped delegate.
 */
package app.coroutine;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import async.CoroutineDispatcher;
import async.Dispatch;
import kotlin.coroutines.CoroutineContext;

public final class DeferredDispatcher extends CoroutineDispatcher {
    /**
     * Starts at 1, so work goes to the default dispatcher until another value is stored in it.
     */
    public volatile int m;
    public final CoroutineDispatcher delegate;

    public DeferredDispatcher(CoroutineDispatcher delegate) {
        this.delegate = delegate;
        this.m = 1;
    }

    @Override
    public final void dispatch(CoroutineContext context, Runnable block) {
        CoroutineDispatcher active = delegateDispatcher();
        active.dispatch(context, block);
    }

    @Override
    public final void dispatchYield(CoroutineContext context, Runnable block) {
        CoroutineDispatcher active = delegateDispatcher();
        active.dispatchYield(context, block);
    }

    @Override
    public final boolean isDispatchNeeded(CoroutineContext context) {
        CoroutineDispatcher active = delegateDispatcher();
        return active.isDispatchNeeded(context);
    }

    @Override
    public final CoroutineDispatcher limitedParallelism(int parallelism) {
        CoroutineDispatcher active = delegateDispatcher();
        // The limited view is built from the dispatcher active right now, so a later change of m
        // does not redirect it.
        return active.limitedParallelism(parallelism);
    }

    // While the state is 1, work goes to the default dispatcher instead of the delegate
    public final CoroutineDispatcher delegateDispatcher() {
        if (dispatchStateUpdater.get(this) == 1) {
            return Dispatch.Default;
        }
        return delegate;
    }

    public final String toString() {
        return "DeferredDispatchCoroutineDispatcher(delegate=" + delegate + ")";
    }

    public static final AtomicIntegerFieldUpdater dispatchStateUpdater = AtomicIntegerFieldUpdater.newUpdater(DeferredDispatcher.class, "m");
}
