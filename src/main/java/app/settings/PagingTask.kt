/*
 * Routes each emitted value, by the integer kind, to one of twelve collection behaviours: building
 * a SavedActivation from stored preferences, forwarding or presenting paging events, mapping and
 * filtering page data, finding a first match, starting sharing on the first subscriber, moving an
 * offset, and tracking interactions for ripple, pressed and offset-press state. An instance keeps
 * its kind for life, and target and state are cast on every emit to whatever that kind expects, so
 * a wrong pairing fails at the first emission rather than at construction. Paging retries go
 * through retryFailed and retryLoad, which take the pager's state lock only around each read or
 * reset.
 */
package app.settings

import android.os.Build
import android.util.Log
import app.iptv.ActivationStatus
import app.iptv.PhnxUserProfile as UserProfile
import app.animation.Animatable
import app.animation.LinearEasing
import app.animation.TweenSpec
import app.flow2.LoadStates
import app.flow2.LoadType
import app.flow2.PageData
import app.flow2.PageDataTransforms
import app.flow2.PageEvent
import app.flow2.Pager
import app.flow2.PagingEvent
import app.geometry.Offset
import app.handler.Handler
import app.handler.HandlerEvent
import app.interaction.Cancel
import app.interaction.Dispatch
import app.interaction.DragCancel
import app.interaction.DragStart
import app.interaction.DragStop
import app.interaction.Event
import app.interaction.Focus
import app.interaction.HoverEnter
import app.interaction.HoverExit
import app.interaction.Start
import app.interaction.Stop
import app.interaction.Unfocus
import app.layer.StateLayer
import app.list.ListModel
import app.model.HandlerTarget
import app.node.Refresh
import app.paging.PagePresenter
import app.prefs.Preferences
import app.press.PressMapper
import app.ripple.DefaultTweenSpec
import app.ripple.Store
import app.ui.ViewState
import flow.FlowCollector
import flow.SharingCommand
import flow.internal.AbortFlowException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class PagingTask(@JvmField val `target`: Any?, @JvmField val kind: Int, @JvmField val state: Any?) : FlowCollector<Any?> {
    /**
     * Builds the kind 6 collector: the BooleanRef records whether START was already sent, and
     * target receives the SharingCommand values.
     */
    constructor(state: Ref.BooleanRef, target: FlowCollector<Any?>) : this(target, 6, state)

    // Each kind is a separate collector; target and state hold what that collector captured.
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val it = value as Preferences
                // An absent status and a stored name that matches no ActivationStatus constant
                // both give null, because runCatching swallows the exception from valueOf.
                val status = (it.get(Keys.STATUS) as String?)?.let { name ->
                    runCatching { ActivationStatus.valueOf(name) }.getOrNull()
                }
                // Only the session token is stored encrypted; the Keys instance held in state
                // supplies the cipher, and the other fields are read as they are.
                val sessionToken = (state as Keys).tokenCipher.decrypt(it.get(Keys.SESSION_TOKEN) as String?)
                val expiresAt = it.get(Keys.EXPIRES_AT) as Long?
                val lastStatusCheckedAt = it.get(Keys.LAST_CHECKED_AT) as Long?
                val accountId = it.get(Keys.ACCOUNT_ID) as String?
                val displayName = it.get(Keys.PROFILE_DISPLAY_NAME) as String?
                val profile = if (displayName != null) {
                    UserProfile(
                        displayName = displayName,
                        avatarId = it.get(Keys.PROFILE_AVATAR_ID) as String? ?: "family",
                        updatedAt = it.get(Keys.PROFILE_UPDATED_AT) as Long? ?: 0L,
                        null,
                    )
                } else {
                    null
                }
                (target as FlowCollector<Any?>).emit(SavedActivation(status, sessionToken, expiresAt, lastStatusCheckedAt, accountId, profile))
            }
            1 -> {
                val event = value as PagingEvent
                Pager.handleEvent(target as Pager, state as LoadType, event)
            }
            2 -> {
                value as Unit
                // The Unit value carries nothing; each emission only triggers a retry of whatever
                // loads are in error.
                retryFailed()
            }
            3 -> {
                val event = value as PageEvent
                // The message is built and logged only when the Paging tag is loggable at verbose
                // level.
                if (Build.ID != null && Log.isLoggable("Paging", 2)) {
                    val message = "Collected $event"
                    Log.v("Paging", message, null)
                }
                val presenter = target as PagePresenter
                val data = state as PageData
                // Switching to the presenter's main context makes presentEvent run there whichever
                // dispatcher the upstream flow emits on.
                withContext(presenter.mainContext) {
                    presenter.presentEvent(event, data)
                }
            }
            4 -> {
                val model = state as ListModel
                // Mapping runs before filtering, so keepItem sees mapped items, not raw ones.
                val transformed = PageDataTransforms.filter(
                    PageDataTransforms.map(value as PageData) { item -> model.mapItem(item) }
                ) { item -> model.keepItem(item) }
                (target as FlowCollector<Any?>).emit(transformed)
            }
            5 -> {
                val predicate = target as suspend (Any?) -> Boolean
                // The first value that passes the predicate is stored in the ObjectRef, and
                // throwing AbortFlowException tagged with this collector ends collection, so later
                // values are never tested.
                if (predicate(value)) {
                    (state as Ref.ObjectRef<Any?>).element = value
                    throw AbortFlowException(this)
                }
            }
            6 -> {
                onSubscriptionCount((value as Number).toInt())
            }
            7 -> {
                val position = (value as Offset).packedValue
                val animatable = target as Animatable<Offset, *>
                // 9205357640488583168 (0x7FC000007FC00000) is the packed value of an unspecified offset
                val current = animatable.value.packedValue and 0x7fffffff7fffffffL
                // The mask clears the sign bit of both 32-bit halves before comparing with the
                // unspecified pattern; an animation is launched only when both offsets are
                // specified and their low-half floats differ, and every other case snaps.
                if (current != 9205357640488583168L && (position and 0x7fffffff7fffffffL) != 9205357640488583168L
                    && Float.fromBits((animatable.value.packedValue and 0xffffffffL).toInt()) != Float.fromBits((position and 0xffffffffL).toInt())
                ) {
                    (state as CoroutineScope).launch { animatable.animateTo(Offset(position)) }
                } else {
                    // The snap completes inside this emit, while animateTo runs in a launched
                    // coroutine, so only a snap is finished before the next value is collected.
                    animatable.snapTo(Offset(position))
                }
            }
            8 -> {
                val event = value as HandlerEvent
                (target as Handler).handle(state as HandlerTarget, event)
            }
            9 -> {
                val event = value as Event
                val store = target as Store
                // Dispatch events never reach the state layer: they are applied at once when
                // store.flag is set and queued in store.queue otherwise.
                if (event is Dispatch) {
                    if (store.flag) {
                        store.apply(event)
                    } else {
                        store.queue.add(event)
                    }
                } else {
                    val scope = state as CoroutineScope
                    // The layer is created on the first non-Dispatch event, copying the store's
                    // bounded and rippleAlpha and starting its alpha at 0; the redraw is requested
                    // before the layer is stored.
                    val layer = store.stateLayer ?: run {
                        val bounded = store.bounded
                        val rippleAlpha = store.rippleAlpha
                        val created = StateLayer()
                        created.bounded = bounded
                        created.rippleAlpha = rippleAlpha
                        created.animatedAlpha = Animatable(0.0f)
                        created.interactions = ArrayList()
                        Refresh.redraw(store)
                        store.stateLayer = created
                        created
                    }
                    val interactions = layer.interactions
                    // Start-type events are appended and their exit, unfocus, stop or cancel
                    // removes the original start event; any other event returns without touching
                    // the alpha.
                    when (event) {
                        is HoverEnter -> interactions.add(event)
                        is HoverExit -> interactions.remove(event.enter)
                        is Focus -> interactions.add(event)
                        is Unfocus -> interactions.remove(event.focus)
                        is DragStart -> interactions.add(event)
                        is DragStop -> interactions.remove(event.start)
                        is DragCancel -> interactions.remove(event.start)
                        else -> return
                    }
                    // Only the newest active interaction sets the overlay: after Focus then
                    // HoverEnter the list is [Focus, HoverEnter] and the alpha goes to 0.08; when
                    // the hover ends, Focus is newest again and the alpha goes to 0.1.
                    val newest = interactions.lastOrNull()
                    if (layer.current != newest) {
                        if (newest != null) {
                            layer.rippleAlpha.invoke()
                            val isHover = newest is HoverEnter
                            val targetAlpha = if (isHover) 0.08f else if (newest is Focus) 0.1f else if (newest is DragStart) 0.16f else 0.0f
                            // Hover keeps DefaultTweenSpec, while focus and drag starts use a
                            // linear TweenSpec(45, 0).
                            var spec = DefaultTweenSpec
                            if (!isHover) {
                                if (newest is Focus) {
                                    spec = TweenSpec(45, 0, LinearEasing)
                                } else if (newest is DragStart) {
                                    spec = TweenSpec(45, 0, LinearEasing)
                                }
                            }
                            scope.launch { layer.animatedAlpha.animateTo(targetAlpha, spec) }
                        } else {
                            // With no interaction left the alpha fades to 0, using a linear
                            // TweenSpec(150, 0) if the last newest was a drag start and
                            // DefaultTweenSpec otherwise.
                            val previous = layer.current
                            var spec = DefaultTweenSpec
                            if (previous !is HoverEnter && previous !is Focus && previous is DragStart) {
                                spec = TweenSpec(150, 0, LinearEasing)
                            }
                            scope.launch { layer.animatedAlpha.animateTo(0.0f, spec) }
                        }
                        // Storing the newest interaction means later events that leave it
                        // unchanged start no new animation.
                        layer.current = newest
                    }
                }
            }
            10 -> {
                val event = value as Event
                val counter = target as Ref.IntRef
                // The counter tracks presses still down: Start, Start, Stop leaves 1, so the view
                // stays active.
                if (event is Start) {
                    counter.element++
                } else {
                    if (event is Stop) {
                        counter.element--
                    } else {
                        if (event is Cancel) {
                            counter.element--
                        }
                    }
                }
                val active = counter.element > 0
                val view = state as ViewState
                // The view is refreshed only when active flips, not on every press event.
                if (view.active != active) {
                    view.active = active
                    Refresh.apply(view)
                }
            }
            else -> {
                // Each Start is replaced by a copy shifted by mapper.offset and remembered under
                // the original, so its Stop or Cancel can be rewritten to the shifted press; a
                // Stop or Cancel whose press was never recorded passes through unchanged.
                val mapper = state as PressMapper
                val presses = mapper.presses
                var event = value as Event
                if (event is Start) {
                    val moved = Start(event.position + mapper.offset)
                    presses.put(event, moved)
                    event = moved
                } else {
                    if (event is Cancel) {
                        val moved = presses.remove(event.press)
                        if (moved != null) {
                            event = Cancel(moved)
                        }
                    } else {
                        if (event is Stop) {
                            val moved = presses.remove(event.press)
                            if (moved != null) {
                                event = Stop(moved)
                            }
                        }
                    }
                }
                (target as FlowCollector<Any?>).emit(event)
            }
        }
    }

    /**
     * START is emitted once, on the first positive count; later counts, zero included, emit
     * nothing, and the flag is never cleared.
     */
    suspend fun onSubscriptionCount(count: Int) {
        if (count > 0) {
            val started = state as Ref.BooleanRef
            if (!started.element) {
                started.element = true
                (target as FlowCollector<Any?>).emit(SharingCommand.START)
            }
        }
    }

    suspend fun retryFailed() {
        val pager = target as Pager
        val holder = pager.stateHolder
        // The states are snapshotted and the accessor state updated in one locked block, so the
        // Error checks below see the states from just before that update.
        val loadStates = holder.lock.withLock {
            val accessorState = holder.state
            val current = accessorState.states.snapshot()
            accessorState.update(pager.snapshotSource.value.snapshot)
            current
        }
        val scope = state as CoroutineScope
        // Each load type whose snapshotted state is Error is retried, in the fixed order
        // refresh, prepend, append.
        if (loadStates.refresh is LoadStates.Error) {
            retryLoad(pager, scope, LoadType.REFRESH)
        }
        if (loadStates.prepend is LoadStates.Error) {
            retryLoad(pager, scope, LoadType.PREPEND)
        }
        if (loadStates.append is LoadStates.Error) {
            retryLoad(pager, scope, LoadType.APPEND)
        }
    }

    // Resets the state of one load type, requests it again and, for a refresh, relaunches it when needed.
    private suspend inline fun retryLoad(pager: Pager, scope: CoroutineScope, loadType: LoadType) {
        val holder = pager.stateHolder
        // Each lock acquisition is separate, so the reset, the pending lookup and the refresh
        // check may interleave with other holders of the lock.
        holder.lock.withLock { pager.resetLoadState(holder.state, loadType) }
        val pending = when (loadType) {
            // A refresh passes no pending value; prepend and append pass what is pending for their
            // type, which may be null.
            LoadType.REFRESH -> null
            else -> holder.lock.withLock { holder.state.pending[loadType] }
        }
        Pager.requestLoad(pager, loadType, pending)
        if (loadType == LoadType.REFRESH) {
            val refreshState = holder.lock.withLock { holder.state.states.get(LoadType.REFRESH) }
            // The refresh is relaunched in the scope only if its state has not settled to
            // NotLoading after the request.
            if (refreshState !is LoadStates.NotLoading) {
                Pager.launchRefresh(pager, scope)
            }
        }
    }

}
