package app.vod

import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.State
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import androidx.work.Constraints
import androidx.work.Logger
import androidx.work.NetworkType
import app.iptv.MediaEntry as MediaItem
import app.iptv.IptvProfile as Profile
import androidx.room.RoomDatabase as ConnectionManager
import androidx.room.RoomRawQuery as QueryBinding
import androidx.room.Transactor as TransactionConnection
import androidx.compose.foundation.gestures.DragScope
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.gestures.ScrollableState as ScrollStateHolder
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange as PressEvent
import androidx.work.impl.model.WorkSpec as JobSpec
import androidx.compose.foundation.lazy.LazyListState as ListScrollState
import app.playlist.XtreamRepository as MediaRepository
import app.playlist.syncProfile
import androidx.paging.PagingSource
import androidx.room.paging.LimitOffsetPagingSource
import coil3.request.ImageRequest as SyncRequest
import coil3.ImageLoader as SyncService
import androidx.work.impl.constraints.NetworkRequestConstraintController as NetworkConstraintController
import androidx.work.impl.constraints.OnConstraintsStateChangedListener as ConstraintsListener
import androidx.work.impl.constraints.WorkConstraintsTracker as ConstraintsTracker
import app.ui.OverlayController
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * A suspend block whose body is chosen by [kind]; the captured values it works on
 * are held in [owner], [first] and [second].
 */
@Suppress("UNCHECKED_CAST")
class SuspendTaskLambda(
    private val owner: Any?,
    private val first: Any?,
    private val second: Any?,
    private val kind: Int
) : suspend (Any?) -> Any? {

    constructor(first: Any?, second: Any?, kind: Int) : this(null, first, second, kind)

    constructor(deferred: CompletableDeferred<Any?>, block: suspend CoroutineScope.() -> Any?) :
        this(null, deferred, block, 5)

    constructor(job: Job, block: suspend CoroutineScope.() -> Any?) : this(null, job, block, 13)

    override suspend fun invoke(receiver: Any?): Any? {
        return when (kind) {
            0 -> {
                val producer = receiver as ProducerScope<Any?>
                val constraints = first as Constraints
                val controller = second as NetworkConstraintController
                // The network request, its callbacks and the timeout are WorkManager's own (private to
                // the controller): the states its public flow gives are handed on.
                controller.track(constraints).collect { producer.send(it) }
                Unit
            }
            1 -> {
                val tracker = owner as ConstraintsTracker
                val spec = first as JobSpec
                // Only controllers that have a constraint on this spec contribute a flow; repeated
                // combined states are dropped so the listener is told only about changes (the
                // tracker's public track does both, its controllers being private).
                tracker.track(spec)
                    .collect { (second as ConstraintsListener).onConstraintsStateChanged(spec, it) }
                Unit
            }
            2 -> {
                // The movie's details from the provider (get_vod_info): XtreamRepository.enrichMovie
                // gives them, with the same fallbacks.
                (second as MediaRepository).enrichMovie(first as MediaItem)
            }
            3 -> {
                val repo = first as MediaRepository
                val profile = second as Profile
                // Refresh failures are swallowed so this task always completes.
                runCatching { repo.syncProfile(profile.id) }
                Unit
            }
            4 -> {
                val result = first as Ref.ObjectRef<Any?>
                // Room's connection pool is private to Room: the acquisition it makes is passed as a
                // suspend function, whose connection goes into the result.
                result.element = (second as suspend () -> Any?).invoke()
                Unit
            }
            5 -> {
                val deferred = first as CompletableDeferred<Any?>
                val block = second as suspend CoroutineScope.() -> Any?
                deferred.completeWith(runCatching { block(receiver as CoroutineScope) })
                Unit
            }
            6 -> {
                // The state's scroll keeps its in-progress flag while the block runs (the flag is
                // private to the state).
                (second as suspend (Any?) -> Any?).invoke(receiver)
                Unit
            }
            7 -> {
                val state = owner as ScrollStateHolder
                val priority = first as MutatePriority
                val block = SuspendTaskLambda(state, second, 6)
                // The scroll runs under the state's mutex, so a higher-priority mutation can cancel it.
                state.scroll(priority, block as suspend ScrollScope.() -> Unit)
                Unit
            }
            8 -> {
                val block = first as suspend ((Float) -> Unit) -> Unit
                // Each delta on the drag's axis goes to the drag scope (the node that turns pointer
                // deltas into axis deltas is foundation's own).
                block { (receiver as DragScope).dragBy(it) }
                Unit
            }
            9 -> {
                // The drag's onDragStopped gets the stop velocity on the drag's axis (the node that
                // reverses it and picks the axis is foundation's own).
                (first as suspend CoroutineScope.(Float) -> Unit).invoke(receiver as CoroutineScope, second as Float)
                Unit
            }
            10 -> {
                val block = first as suspend ((Float) -> Unit) -> Unit
                // Each delta on the scroll's axis is scrolled by on the scroll scope (the scrolling
                // logic that dispatches it through nested scroll is foundation's own).
                block { (receiver as ScrollScope).scrollBy(it) }
                Unit
            }
            11 -> {
                // The block runs against the state's scroll scope (the scrolling logic that records
                // it and wraps it in a nested scroll scope is foundation's own).
                (second as suspend (Any?) -> Any?).invoke(receiver)
                Unit
            }
            12 -> {
                val handler = owner as suspend (Any?, Offset) -> Any?
                handler(first, (second as PressEvent).position)
                Unit
            }
            13 -> {
                (first as Job).join()
                (second as suspend CoroutineScope.() -> Any?).invoke(receiver as CoroutineScope)
                Unit
            }
            14 -> {
                // The first page of a Room paging source: its count and rows are read in one
                // deferred transaction on the reader connection (the paging source's implementation
                // is Room's own).
                (first as LimitOffsetPagingSource<Any>).load(second as PagingSource.LoadParams<Int>)
            }
            15 -> {
                val overlay = owner as OverlayController
                val visible = first as State<Boolean>
                val dismissed = second as MutableState<Boolean>
                // Once the source turns invisible, an earlier dismissal is forgotten so the next
                // show is not suppressed.
                if (!visible.value) {
                    dismissed.value = false
                }
                // A pinned overlay always shows and clears any dismissal.
                if (overlay.pinnedState.value) {
                    dismissed.value = false
                    overlay.setVisible(true)
                } else if (visible.value && !dismissed.value) {
                    overlay.setVisible(true)
                } else {
                    // Hiding waits 200 ms; if this task is cancelled by a new state first, the
                    // hide never happens.
                    delay(200L)
                    overlay.setVisible(false)
                }
                Unit
            }
            16 -> {
                (first as ListScrollState).scrollToItem(0)
                // Waiting one frame lets the list lay out the first item before focus is
                // requested.
                withFrameNanos { }
                // A focus request that throws, such as when the target is not attached, is
                // ignored.
                runCatching { (second as FocusRequester).requestFocus() }
                Unit
            }
            17 -> {
                val connection = receiver as TransactionConnection
                connection.usePrepared(first as String) { statement ->
                    // The query's arguments are bound, then the count of its first row is read (0
                    // without a row).
                    (second as QueryBinding).getBindingFunction().invoke(statement)
                    if (statement.step()) statement.getInt(0) else 0
                }
            }
            18 -> {
                val connections = owner as ConnectionManager
                // Runs the prepared statement on a connection obtained through the manager.
                connections.useConnection(true, SuspendTaskLambda(first, second, 17))
            }
            19 -> {
                val block = first as suspend (Any?, Any?) -> Nothing
                block(receiver, second)
            }
            20 -> {
                val context = first as CoroutineContext
                val flow = second as Flow<Any?>
                val producer = receiver as ProduceStateScope<Any?>
                // An empty context collects in the caller's context, avoiding a needless context
                // switch.
                if (context == EmptyCoroutineContext) {
                    flow.collect { producer.value = it }
                } else {
                    withContext(context) { flow.collect { producer.value = it } }
                }
                Unit
            }
            else -> {
                val service = first as SyncService
                val request = second as SyncRequest
                // The image loader runs the request on its own context and this call waits for its
                // result (the loader's options and request path are Coil's own).
                service.execute(request)
            }
        }
    }
}
