/*
 * Runs one of several unrelated actions chosen by kind, with first and second cast to the types
 * that kind expects; a mismatched pair fails with ClassCastException. SerialExecutor builds kind 0
 * with itself as second. Kind 11 registers the ConnectivityReceiver whose work kind 12 performs.
 * Kind 14 starts a thread running kind 15.
 */
package app.sql

import android.content.Context
import android.content.IntentFilter
import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.os.PowerManager
import android.telephony.TelephonyManager
import android.view.Surface
import app.analytics.AnalyticsHub
import app.audio.AudioManagerHolder
import app.channels.Clause
import app.channels.Waiter
import app.channels.WaiterImpl
import app.channels.WakeLockHolder
import app.data.TaggedAdapter
import app.events.EventHolder
import app.futures.BaseFuture
import app.futures.CancelledState
import app.futures.PendingFuture
import app.futures.SettableResult
import app.holders.StateHolder
import app.listeners.StateListener
import app.media.FrameSize
import app.player.FrameSizeEvent
import app.player.PlaybackCounters
import app.player.PlayerEvent
import app.player.PlayerListener
import app.player.StateTransform
import app.receivers.ConnectivityReceiver
import app.render.RenderController
import app.source.SourcePeriodKey
import app.state.StateSnapshot
import app.surface.SurfaceManager
import app.ui.MappedAction
import app.util.AudioInitListener
import app.util.HandlerWrapper
import app.util.NetworkDisplayCallback
import app.util.NetworkMonitor
import app.util.PlatformUtil
import app.util.StateRunnable
import app.wakelock.WakeLockController
import app.work.WorkStore
import app.workutil.WorkOperations
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicBoolean

class TaskRunnable(
        val first: Any,
        val kind: Int,
        val second: Any
) : Runnable {
    override fun run() {
        when (this.kind) {
            0 -> {
                val command = this.first as Runnable
                val serial = this.second as SerialExecutor
                try {
                    // drainQueue sits in finally so that a throwing command still hands the next
                    // queued task to the delegate instead of leaving the executor stalled with
                    // active set.
                    command.run()
                } finally {
                    serial.drainQueue()
                }
            }
            1 -> {
                val action = this.first as MappedAction
                val size = this.second as FrameSize
                (action.owner as RenderController).listeners.accept(size)
            }
            2 -> {
                val holder = this.first as EventHolder
                val event = this.second as PlayerEvent
                val listener = holder.target as PlayerListener
                PlatformUtil.deviceInfo
                MappedAction.dispatch(listener.player.eventTarget, event)
            }
            3 -> {
                val holder = this.first as EventHolder
                val size = this.second as FrameSize
                val listener = holder.target as PlayerListener
                PlatformUtil.deviceInfo
                val player = listener.player
                // The frame size is stored on the player before the event goes out, so listeners
                // reading player.frameSize see the new value.
                player.frameSize = size
                player.listeners.sendEvent(25, FrameSizeEvent(size))
            }
            4 -> {
                val holder = this.first as EventHolder
                val counters = this.second as PlaybackCounters
                synchronized(counters) {}
                val listener = holder.target as PlayerListener
                PlatformUtil.deviceInfo
                val hub: AnalyticsHub = listener.player.analytics
                // The event time is taken for the period the tracker is currently reading, which
                // may be null.
                val stamp = hub.eventTimeFor(hub.periodTracker.readingPeriod as SourcePeriodKey?)
                hub.sendEvent(stamp, 1020, TaggedAdapter(stamp, counters, 9))
            }
            5 -> {
                val waiter = this.first as Waiter
                val clause = this.second as Clause
                (waiter as WaiterImpl).complete(clause, Unit)
            }
            6 -> {
                val manager = this.first as SurfaceManager
                val texture = this.second as SurfaceTexture
                val oldTexture = manager.texture
                val oldSurface = manager.surface
                // The new Surface is built from the incoming texture and stored on the manager
                // before the players are switched to it.
                val surface = Surface(texture)
                manager.texture = texture
                manager.surface = surface
                for (listener in manager.listeners as CopyOnWriteArrayList<PlayerListener>) {
                    listener.player.setOutputSurface(surface)
                }
                // The old texture and surface are released only after every listener's player has
                // moved to the new surface, so no player is left holding a released one.
                oldTexture?.release()
                oldSurface?.release()
            }
            7 -> {
                val snapshot = this.second as StateSnapshot
                // Listeners are notified in list order, and each receives the same snapshot value.
                for (listener in this.first as List<StateListener>) {
                    listener.onChanged(snapshot.value)
                }
            }
            8 -> {
                val context = this.first as Context
                val listener = this.second as AudioInitListener
                // The audio manager is stored before onInitialized runs, so the listener can read
                // it from the holder; it is null if the service is unavailable.
                AudioManagerHolder.audioManager = context.getSystemService("audio") as AudioManager?
                listener.onInitialized()
            }
            9 -> {
                val store = this.first as WorkStore
                // The work id is passed to WorkOperations in its string form.
                WorkOperations.applyForId(store, (this.second as UUID).toString())
            }
            10 -> {
                val holder = this.first as StateHolder
                // The transform is applied to the current state, and the result is stored on the
                // holder before the update is posted.
                val newState = (this.second as StateTransform).apply(holder.state)
                holder.state = newState
                val update = StateRunnable(holder, newState, 1)
                val wrapper = holder.handler as HandlerWrapper
                // The update is posted only while the handler's looper thread is alive; otherwise
                // the new state stays stored but the runnable is dropped.
                if (wrapper.handler.looper.thread.isAlive) {
                    wrapper.post(update)
                }
            }
            11 -> {
                val monitor = this.first as NetworkMonitor
                val context = this.second as Context
                val filter = IntentFilter()
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
                // Each broadcast matching this filter reaches a ConnectivityReceiver that carries
                // the monitor.
                context.registerReceiver(ConnectivityReceiver(4, monitor), filter)
            }
            12 -> {
                val receiver = this.first as ConnectivityReceiver
                val context = this.second as Context
                val monitor = receiver.owner as NetworkMonitor
                val connectivityManager = context.getSystemService("connectivity") as ConnectivityManager?
                // Map the active network to a network type code.
                var networkType = 1
                // The code starts at 1 and drops to 0 when the connectivity service is missing or
                // reading the active network throws SecurityException. It stays 1 when no network
                // is active or connected.
                if (connectivityManager == null) {
                    networkType = 0
                } else {
                    var activeNetworkInfo: NetworkInfo? = null
                    try {
                        activeNetworkInfo = connectivityManager.activeNetworkInfo
                    } catch (e: SecurityException) {
                        networkType = 0
                    }
                    if (networkType != 0 && activeNetworkInfo != null && activeNetworkInfo.isConnected) {
                        // Types 1, 6 and 9 map directly. Types 0, 4 and 5 are resolved by subtype;
                        // for example, type 0 with subtype 13 gives 5. Any other type gives 8.
                        networkType = when (activeNetworkInfo.type) {
                            1 -> 2
                            6 -> 5
                            9 -> 7
                            0, 4, 5 -> when (activeNetworkInfo.subtype) {
                                1, 2 -> 3
                                3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14, 15, 17 -> 4
                                13 -> 5
                                18 -> 2
                                // Subtype 20 gives 9 only on SDK 29 and later, else 0; an unlisted
                                // subtype gives 6.
                                20 -> if (Build.VERSION.SDK_INT >= 29) 9 else 0
                                else -> 6
                            }
                            else -> 8
                        }
                    }
                }
                // On SDK 31 and later, code 5 is not reported directly. A telephony callback built
                // on the monitor is registered on the monitor's executor and then unregistered.
                if (Build.VERSION.SDK_INT >= 31 && networkType == 5) {
                    try {
                        val telephonyManager = context.getSystemService("phone") as TelephonyManager
                        val callback = NetworkDisplayCallback(monitor)
                        telephonyManager.registerTelephonyCallback(monitor.executor, callback)
                        telephonyManager.unregisterTelephonyCallback(callback)
                    } catch (e2: RuntimeException) {
                        // If the telephony registration throws, the monitor falls back to
                        // reporting 5.
                        monitor.updateType(5)
                    }
                } else {
                    monitor.updateType(networkType)
                }
            }
            13 -> {
                val future: BaseFuture = this.first as SettableResult
                val pending: Future<*> = this.second as PendingFuture
                // When the settable result has ended cancelled, the pending future is cancelled as
                // well, without interrupting it if it is running.
                if (future.value is CancelledState) {
                    pending.cancel(false)
                }
            }
            14 -> {
                val controller = this.first as WakeLockController
                val flag = this.second as AtomicBoolean
                val holder = controller.holder as WakeLockHolder
                if (flag.get()) {
                    // The release runs on a separate thread, as kind 15, which sees the same flag.
                    // This is only started when the flag is set at this point.
                    Thread(TaskRunnable(holder, 15, flag), "ExoPlayer:WakeLockManager").start()
                }
            }
            else -> {
                val holder = this.first as WakeLockHolder
                val flag = this.second as AtomicBoolean
                // The flag is checked again under the holder's lock, so the wake lock is released
                // only if the flag is still set. Any kind not listed above also lands in this
                // branch.
                synchronized(holder) {
                    if (flag.get()) {
                        (holder.wakeLock as PowerManager.WakeLock?)?.release()
                    }
                }
            }
        }
    }
}
