/*
 * Connects a paging flow to observable state. It builds a RetryDispatcher on the main UI
 * dispatcher, seeded with a cached page when the flow is an ItemChecker, and wraps the
 * dispatcher's snapshot and load states in state holders. getItemCount reads the current snapshot
 * size.
 */
package paging;

import app.flow2.ItemSnapshot;
import app.flow2.LoadStateGroup;
import app.flow2.MergedLoadStates;
import app.flow2.PageData;

import app.media.ui.CollectionUtils;

import app.playback.SuspendDispatcher;
import app.playback.SuspendLambdaSwitch;

import compose.ComposableFactory;
import compose.ListConversions;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.CoroutineContext;

import flows.ItemChecker;
import flows.ServerConfig;
import flows.StateFlow;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class ItemCountSource {
    public final ServerConfig flow;
    public final RetryDispatcher source;
    public final ListConversions state;
    public final ListConversions config;

    public ItemCountSource(ServerConfig serverConfig) {
        this.flow = serverConfig;
        CoroutineContext dispatcher = PagingCoroutines.dispatcher;
        // Only an ItemChecker can supply a cached page; any other flow starts the dispatcher with
        // null.
        PageData cachedPage = serverConfig instanceof ItemChecker ? (PageData) CollectionUtils.firstOrNull(((ItemChecker) serverConfig).cachedValues()) : null;
        this.source = new RetryDispatcher(this, dispatcher, cachedPage);
        this.state = ComposableFactory.stateOf(this.source.snapshot());
        MergedLoadStates currentStates = (MergedLoadStates) this.source.loadStateFlow.delegate.getValue();
        LoadStateGroup defaults;
        // When no merged load states exist yet, falls back to the default refresh, prepend and
        // append states, with the defaults themselves as the fourth argument and null as the
        // fifth.
        this.config = ComposableFactory.stateOf(currentStates == null ? new MergedLoadStates((defaults = PagingDefaults.defaultConfig).refresh, defaults.prepend, defaults.append, defaults, null) : currentStates);
    }

    public final Object load(SuspendLambda continuation) {
        StateFlow stateFlow = this.source.loadStateFlow;
        stateFlow.collect(new SuspendLambdaSwitch(new SuspendDispatcher(6, this), 9), continuation);
        // Returns the suspended marker whatever collect returned, so callers always treat this
        // call as suspended.
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }

    public final int getItemCount() {
        return ((ItemSnapshot) this.state.getValue()).getSize();
    }
}
