/*
 * Packs many small deferred actions into one Runnable. The kind value picks a branch in run(), and
 * target is cast to the type that branch expects. run() keeps no state of its own and only changes
 * fields of target or calls into it. Kind 21 hands off to loadEmojiFonts, which reports success or
 * failure to the loader's callback while holding the loader's lock.
 */
package app.ui

import app.dispatch.InputHandler
import app.data.EventAction
import android.os.Trace
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import b5.DeliveryException
import b5.ExoPlayerImpl
import b5.MessageDelivery
import b5.PlayerCore
import b5.UnsupportedRequest
import c5.EventDispatcher
import c5.PlayerEvent
import c5.SessionEvent
import d.DeferredRunner
import d.Releaser
import d5.Loader
import d5.MetadataRepo
import d5.RenderState
import d5.Watchdog
import e3.InputConnectionState
import e3.InputRequest
import e5.Pump
import e5.Subscription
import f7.Container
import f7.Overlay
import f7.Panel
import i5.CountdownLatch
import jc.Cancellable
import kb.BufferReader
import l0.ActionModeHolder
import l4.FontRequestLoader
import o5.Scheduler
import app.scheduler.TraceNames
import p2.Activator
import p2.Owner
import app.suspend.SuspendRegistry
import q1.ChangeEvent
import q1.ChangeType
import q1.ContentCapture
import r5.FrameTicker
import r5.PendingCount
import r5.VsyncCallback
import u.FileMapper
import v3.TypefaceCompat
import v4.LoadCallback
import x4.Logger
import x4.MessageHandler
import x4.SessionUpdate
import x4.ThreadPoster

/**
 * Every branch casts target without a check, so a kind paired with the wrong target type fails
 * with ClassCastException. Only kind 22 tolerates a null target, and any kind outside 0..28,
 * negatives included, takes the VsyncCallback branch.
 */
class ActionRunnable(
    val kind: Int,
    val target: Any?,
): Runnable {

    /**
     * Wraps the player as kind 3; the Int argument is not used.
     */
    constructor(player: PlayerCore, ignored: Int) : this(3, player)

    /**
     * Wraps only the message as kind 4; the player argument is not stored.
     */
    constructor(player: PlayerCore, message: MessageDelivery) : this(4, message)

    override fun run() {
        when (kind) {
            // Asks the input method service to show the soft keyboard for the target view, with no
            // flags.
            0 -> (target as View).let { view ->
                (view.context.getSystemService("input_method") as InputMethodManager)
                    .showSoftInput(view, 0)
            }
            // A pause is dispatched only when no component is resumed. A stop follows only when
            // none is started and a pause has already been sent, so a stop never precedes its
            // pause.
            1 -> (target as ProcessLifecycleOwner).let { owner ->
                val registry = owner.registry
                if (owner.resumedCounter == 0) {
                    owner.pauseSent = true
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                if (owner.startedCounter == 0 && owner.pauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    owner.stopSent = true
                }
            }
            2 -> (target as ExoPlayerImpl).let { player ->
                val sessionState = player.sessionState
                val context = player.context
                // generateAudioSessionId returns -1 (AudioManager.ERROR) on failure, which is
                // stored as session id 0.
                val generated = LoadCallback.audioManager(context).generateAudioSessionId()
                val sessionId = if (generated == -1) 0 else generated
                sessionState.sessionId = sessionId
                val action = SessionUpdate(sessionState, sessionId, 0)
                val messageHandler = sessionState.handler as MessageHandler
                // The update is posted only while the handler's looper thread is alive, so nothing
                // is queued to a dead thread.
                if (messageHandler.handler.looper.thread.isAlive) {
                    messageHandler.postSessionUpdate(action)
                }
            }
            3 -> (target as PlayerCore).let { player ->
                val eventDispatcher = player.eventDispatcher
                eventDispatcher.sendEvent(
                    eventDispatcher.currentEventTime(),
                    1034,
                    EventAction(22),
                )
            }
            4 -> (target as MessageDelivery).let { message ->
                try {
                    // release(true) sits in a finally block, so the message is released even when
                    // deliver throws. A DeliveryException is logged and then rethrown wrapped in a
                    // RuntimeException.
                    synchronized(message) {}
                    try {
                        message.sink.deliver(message.what, message.payload)
                    } finally {
                        message.release(true)
                    }
                } catch (e: DeliveryException) {
                    Logger.error(
                        "ExoPlayerImplInternal",
                        "Unexpected error delivering message on external thread.",
                        e,
                    )
                    throw RuntimeException(e)
                }
            }
            // The event is sent before the listener set is released, so current listeners still
            // receive it.
            5 -> (target as EventDispatcher).let { dispatcher ->
                dispatcher.sendEvent(dispatcher.currentEventTime(), 1028, PlayerEvent(1))
                dispatcher.listeners.release()
            }
            6 -> Releaser.release(target as Releaser)
            // Runs the pending action at most once and then drops it. A null pending action does
            // nothing; if run throws, pending is not cleared.
            7 -> (target as DeferredRunner).let { runner ->
                runner.pending?.run()
                runner.pending = null
            }
            8 -> SuspendRegistry.resume(target as SuspendRegistry)
            9 -> (target as Loader).load()
            // Posts only when called on the poster's own thread; from any other thread this is a
            // no-op.
            10 -> (target as ThreadPoster).let { poster ->
                if (Thread.currentThread() == poster.thread) {
                    poster.postReleaseMessages(-1, SessionEvent(7))
                }
            }
            // Once lastUpdate is 300000 or more, the render state is marked for refresh and the
            // counter restarts at 0; smaller values leave both untouched.
            11 -> (target as Watchdog).let { watchdog ->
                if (watchdog.lastUpdate >= 300_000L) {
                    (watchdog.holder.core as RenderState).needsRefresh = true
                    watchdog.lastUpdate = 0L
                }
            }
            12 -> (target as InputConnectionState).let { connection ->
                val session = connection.session
                val view = connection.view
                connection.pendingRequest = null
                val queue = connection.queue
                // If this view lacks focus and another text editor holds it, queued requests are
                // dropped unapplied.
                if (!view.isFocused) {
                    val focus = view.rootView.findFocus()
                    if (focus != null && focus.onCheckIsTextEditor()) {
                        queue.clear()
                        return
                    }
                }
                var startInput: Boolean? = null
                var showKeyboard: Boolean? = null
                val items = queue.items
                val size = queue.size
                // Folds the queued requests in order into a final start/show decision. Ordinal 0
                // sets both to true and ordinal 1 sets both to false. Ordinals 2 and 3 change only
                // the keyboard flag, and are ignored after a 1. For example, the sequence 1 then 2
                // leaves startInput false, so the keyboard is hidden.
                for (i in 0 until size) {
                    val request = items[i] as InputRequest
                    when (request.ordinal) {
                        0 -> { startInput = true; showKeyboard = true }
                        1 -> { startInput = false; showKeyboard = false }
                        2, 3 -> {
                            if (startInput != false) {
                                showKeyboard = request == InputRequest.ShowKeyboard
                            }
                        }
                        else -> throw UnsupportedRequest()
                    }
                }
                queue.clear()
                // Input is restarted before the keyboard is shown on a start. On a stop, it is
                // restarted only after the keyboard is hidden.
                if (startInput == true) {
                    val imm = (session.imeLazy as Lazy<*>).value as InputMethodManager
                    imm.restartInput(session.view as View)
                }
                when (showKeyboard) {
                    true -> ((session.inputHandler as InputHandler).handler as InputHandler).showKeyboard()
                    false -> ((session.inputHandler as InputHandler).handler as InputHandler).hideKeyboard()
                    null -> {}
                }
                if (startInput == false) {
                    val imm = (session.imeLazy as Lazy<*>).value as InputMethodManager
                    imm.restartInput(session.view as View)
                }
            }
            // The cancelled flag makes this idempotent: a second run neither calls onRelease nor
            // removes the subscription again. A null listener skips only the callback.
            13 -> (target as Subscription).let { subscription ->
                if (!subscription.cancelled) {
                    subscription.listener?.onRelease(subscription.value)
                    subscription.owner.subscriptions.remove(subscription)
                    subscription.cancelled = true
                }
            }
            14 -> (target as Pump).drain(null)
            15 -> (target as InputHandler).handle()
            16 -> (target as Panel).onPause(false)
            17 -> (target as Container).clear()
            18 -> (target as Overlay).invalidate()
            // Decrements under the lock, and a closed latch is left alone. For example, count 1
            // becomes 0 and opens the latch, while count 0 becomes -1 and records an
            // IllegalStateException as the latch error instead of opening.
            19 -> (target as CountdownLatch).let { latch ->
                synchronized(latch.lock) {
                    if (!latch.closed) {
                        latch.count--
                        val remaining = latch.count
                        if (remaining <= 0L) {
                            if (remaining >= 0L) {
                                latch.open()
                            } else {
                                val e = IllegalStateException()
                                synchronized(latch.lock) {
                                    latch.error = e
                                }
                            }
                        }
                    }
                }
            }
            20 -> (target as ActionModeHolder).actionMode?.finish()
            21 -> loadEmojiFonts()
            // A null target makes this a no-op; otherwise it cancels with no cause.
            22 -> (target as Cancellable?)?.cancel(null as Throwable?)
            23 -> (target as Scheduler).runPending()
            24 -> (target as Activator).activate()
            // Each trace section is closed in a finally block so begin/end stay paired if a step
            // throws. semanticsDirty is cleared only after both steps finish without throwing.
            25 -> (target as Owner).let { owner ->
                Trace.beginSection("measureAndLayout")
                try {
                    owner.layoutHolder.measureAndLayout(checkForSemantics = true)
                } finally {
                    Trace.endSection()
                }
                Trace.beginSection("checkForSemanticsChanges")
                try {
                    owner.checkForSemanticsChanges()
                } finally {
                    Trace.endSection()
                }
                owner.semanticsDirty = false
            }
            26 -> (target as ContentCapture).let { capture ->
                val changed = capture.shouldCheck()
                val owner = capture.owner
                // Work runs only when shouldCheck reports a change. Ids present in the previous
                // snapshot but missing now each get a VIEW_DISAPPEAR event plus a signal. Appear
                // events follow, and then the snapshot is replaced so the next check compares
                // against the current ids.
                if (changed) {
                    Trace.beginSection("ContentCapture:changeChecker")
                    try {
                        owner.refreshSemantics(true)
                        capture.previousIds.forEachKey { id ->
                            if (!capture.currentIds().contains(id)) {
                                capture.pendingEvents.add(
                                    ChangeEvent(id, capture.sessionId, ChangeType.VIEW_DISAPPEAR, null)
                                )
                                capture.signals.offer(Unit)
                            }
                        }
                        Trace.beginSection("ContentCapture:sendAppearEvents")
                        try {
                            capture.sendAppearEvents(
                                root = owner.semanticsOwner.rootNode(),
                                appeared = capture.appearedIds,
                            )
                        } finally {
                            Trace.endSection()
                        }
                        capture.updateSnapshot(capture.currentIds())
                        capture.notifyChanges()
                        capture.reset = false
                    } finally {
                        Trace.endSection()
                    }
                }
            }
            27 -> (target as FrameTicker).vsync.onVsync()
            28 -> (target as PendingCount).count--
            else -> (target as VsyncCallback).let { callback ->
                callback.choreographer.postVsyncCallback(callback)
            }
        }
    }

    /**
     * A null callback means nobody awaits the result, so nothing is fetched. That check is made
     * under the same lock used for the callbacks below.
     */
    private fun loadEmojiFonts() {
        val loader = target as FontRequestLoader
        val lock = loader.lock
        synchronized(lock) {
            if (loader.callback == null) {
                return
            }
        }
        try {
            val result = loader.fetch()
            val statusCode = result.statusCode
            if (statusCode == 2) {
                synchronized(lock) { }
            }
            // Any non-zero status throws here, and the outer catch turns it into onFailed, so
            // finish runs on both paths. A null mapped buffer or null typeface fails the same way.
            if (statusCode != 0) {
                throw RuntimeException("fetchFonts result is not OK. ($statusCode)")
            }
            // The outer buildTypeface section encloses the inner createFromFontInfo and
            // MetadataRepo.create sections, each closed in its own finally block.
            Trace.beginSection(
                "EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface"
            )
            val repo = try {
                val context = loader.context
                val fonts = arrayOf(result)
                Trace.beginSection(TraceNames.truncate("TypefaceCompat.createFromFontInfo"))
                val typeface = try {
                    TypefaceCompat.impl.createFromFontInfo(context, fonts)
                } finally {
                    Trace.endSection()
                }
                val buffer = FileMapper.mmap(loader.context, result.uri)
                if (buffer == null || typeface == null) {
                    throw RuntimeException("Unable to open file.")
                }
                Trace.beginSection("EmojiCompat.MetadataRepo.create")
                try {
                    MetadataRepo(typeface, BufferReader.read(buffer))
                } finally {
                    Trace.endSection()
                }
            } finally {
                Trace.endSection()
            }
            // The callback is read and invoked under the lock so it cannot be swapped mid-call. If
            // onLoaded throws, the catch below also calls onFailed.
            synchronized(lock) {
                loader.callback?.onLoaded(repo)
            }
            loader.finish()
            return
        } catch (e: Throwable) {
            synchronized(lock) {
                loader.callback?.onFailed(e)
            }
            loader.finish()
        }
    }
}
