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
import app.actions.CapturedAction
import app.callbacks.ActionCallback
import app.callbacks.ValueCallback
import app.catalog.MediaItem
import app.catalog.MediaType
import app.catalog.Profile
import app.catalog.ProfileType
import app.database.ConnectionManager
import app.database.DaoTransaction
import app.database.QueryBinding
import app.database.StatementReader
import app.database.StoreDao
import app.database.StoredEntity
import app.database.TransactionConnection
import app.database.TransactionKind
import app.flows.CombinedFlow
import app.flows.SpecStateCollector
import app.gestures.DragGestureNode
import app.gestures.DragScopeAdapter
import app.gestures.DragStoppedEvent
import app.gestures.ScrollDispatcher
import app.gestures.ScrollStateHolder
import app.input.PressEvent
import app.jobs.JobSpec
import app.json.JsonFields
import app.lists.ListScrollState
import app.repository.MediaRepository
import app.storage.StoredValue
import app.sync.SyncRequest
import app.sync.SyncService
import app.tasks.ScopeTaskLambda
import app.tracking.ConstraintsTracker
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
                var request = constraints.requiredNetworkRequest
                if (request == null) {
                    val networkType = constraints.requiredNetworkType
                    // Not-required yields no request, which closes the flow below.
                    if (networkType == NetworkType.NOT_REQUIRED) {
                        request = null
                    } else {
                        var builder = NetworkRequest.Builder()
                            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            .addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                            .removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
                            .removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
                        // Android 11+ has a dedicated temporarily-unmetered capability; older
                        // releases fall through to the ordinal mapping below, where this type adds
                        // nothing beyond internet and validated.
                        if (Build.VERSION.SDK_INT >= 30 && networkType == NetworkType.TEMPORARILY_UNMETERED) {
                            request = builder
                                .addCapability(NetworkCapabilities.NET_CAPABILITY_TEMPORARILY_NOT_METERED)
                                .build()
                        } else {
                            // Ordinals 2, 3 and 4 add unmetered, not-roaming and cellular; any
                            // other type keeps only the base capabilities.
                            when (networkType.ordinal) {
                                2 -> builder = builder.addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
                                3 -> builder = builder.addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING)
                                4 -> builder = builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                            }
                            request = builder.build()
                        }
                    }
                }
                val networkRequest = request
                // No network requirement means nothing to track, so the channel is closed and the
                // flow completes without emitting.
                if (networkRequest == null) {
                    producer.channel.close()
                    return Unit
                }
                // Started before registration so it is running while the callback is set up; the
                // state callback is handed this job together with the producer.
                val timeoutJob = producer.launch(block = ScopeTaskLambda(controller, producer, 5))
                val onConstraintState = ValueCallback(timeoutJob, 28, producer)
                val unregister: () -> Unit
                if (Build.VERSION.SDK_INT >= 30) {
                    // One default-network callback is shared by all requests.
                    val connectivityManager = controller.connectivityManager
                    // The shared map and the single callback registration are guarded by one lock,
                    // so the first request registers and later requests only join the map; a late
                    // joiner is sent the last known state at once instead of waiting for the next
                    // change.
                    synchronized(SharedNetworkCallback.lock) {
                        val requests = SharedNetworkCallback.requests
                        val wasEmpty = requests.isEmpty()
                        requests[onConstraintState] = networkRequest
                        if (wasEmpty) {
                            Logger.get().debug(
                                ConstraintsLogging.TAG,
                                "NetworkRequestConstraintController register shared callback"
                            )
                            connectivityManager.registerDefaultNetworkCallback(SharedNetworkCallback)
                        } else if (SharedNetworkCallback.hasCapabilities && SharedNetworkCallback.blocked != null) {
                            Logger.get().debug(
                                ConstraintsLogging.TAG,
                                "NetworkRequestConstraintController send initial capabilities"
                            )
                            val capabilities = SharedNetworkCallback.capabilities
                            val blocked = SharedNetworkCallback.blocked!!
                            onConstraintState.invoke(
                                if (!blocked && networkRequest.canBeSatisfiedBy(capabilities)) ConstraintsMet
                                else ConstraintsNotMet(7)
                            )
                        }
                    }
                    unregister = ActionCallback(onConstraintState, 25, connectivityManager)
                } else {
                    val connectivityManager = controller.connectivityManager
                    val callback = RequestNetworkCallback(onConstraintState)
                    val registered = Ref.BooleanRef()
                    try {
                        Logger.get().debug(
                            ConstraintsLogging.TAG,
                            "NetworkRequestConstraintController register callback"
                        )
                        connectivityManager.registerNetworkCallback(networkRequest, callback)
                        // Set only after registration returns, so the unregister step knows
                        // whether there is a callback to remove.
                        registered.element = true
                    } catch (e: RuntimeException) {
                        // Only the too-many-requests failure is matched by class name and
                        // absorbed; any other runtime exception still propagates out of the
                        // producer.
                        if (!e.javaClass.name.endsWith("TooManyRequestsException", false)) {
                            throw e
                        }
                        Logger.get().error(
                            ConstraintsLogging.TAG,
                            "NetworkRequestConstraintController couldn't register callback",
                            e
                        )
                        // When registration is refused the constraint is reported as not met
                        // rather than left unknown, and the unregister step skips unregistering
                        // because the flag stays false.
                        onConstraintState.invoke(ConstraintsNotMet(7))
                    }
                    unregister = CapturedAction(registered, connectivityManager, callback, 5)
                }
                // Suspends until the collector cancels or the channel closes, then unregisters on
                // either path.
                producer.awaitClose { unregister() }
                Unit
            }
            1 -> {
                val tracker = owner as ConstraintsTracker
                val spec = first as JobSpec
                // Only controllers that have a constraint on this spec contribute a flow.
                val flows = tracker.controllers
                    .filter { it.hasConstraint(spec) }
                    .map { it.track(spec.constraints) }
                    .toList()
                    .toTypedArray()
                // Repeated combined states are dropped so the listener is told only about changes.
                CombinedFlow(7, flows).distinctUntilChanged()
                    .collect(SpecStateCollector(second as ConstraintsListener, 8, spec))
                Unit
            }
            2 -> {
                val item = first as MediaItem
                val repo = second as MediaRepository
                // Only movies are enriched; every other type, and every failed lookup below,
                // returns the item unchanged.
                if (item.type != MediaType.MOVIE) {
                    return item
                }
                // A cached active profile is used as is; a freshly loaded one is accepted only if
                // it is an XTREAM profile.
                val profile: Profile = repo.activeProfile ?: run {
                    val loaded = repo.loadActiveProfile()
                    if (loaded != null && loaded.type == ProfileType.XTREAM) loaded else null
                } ?: return item
                val serverUrl = profile.serverUrl ?: return item
                val httpUrl = serverUrl.toHttpUrlOrNull() ?: return item
                val json = runCatching {
                    repo.api.call(
                        repo.baseUrl(httpUrl),
                        profile.username ?: "",
                        profile.password ?: "",
                        "get_vod_info",
                        item.streamId ?: item.id.removePrefix("movie_")
                    ) as JsonObject
                }.getOrNull() ?: return item

                val info = json["info"]?.let { JsonFields.asJsonObject(it) }
                val movieData = json["movie_data"]?.let { JsonFields.asJsonObject(it) }
                // Blank strings are skipped at every step, so the first non-blank plot wins; the
                // same value fills both summary and plot.
                val plot = JsonFields.getString(info, "plot")?.takeUnless { it.isBlank() }
                    ?: JsonFields.getString(info, "description")?.takeUnless { it.isBlank() }
                    ?: JsonFields.getString(movieData, "plot")?.takeUnless { it.isBlank() }
                    ?: item.plot?.takeUnless { it.isBlank() }
                    ?: item.summary?.takeUnless { it.isBlank() }
                val name = JsonFields.getString(info, "name")
                    ?: JsonFields.getString(movieData, "name")
                    ?: item.name
                val poster = JsonFields.getString(info, "movie_image")
                    ?: JsonFields.getString(info, "cover_big")
                    ?: JsonFields.getString(movieData, "stream_icon")
                    ?: item.posterUrl
                val backdrop = JsonFields.asString(info?.get("backdrop_path"))
                    ?: JsonFields.asString(json["backdrop_path"])
                    ?: item.backdropUrl
                val releaseDate = JsonFields.getString(info, "releasedate")
                    ?: JsonFields.getString(info, "release_date")
                    ?: JsonFields.getString(movieData, "release_date")
                // An unparsable or absent release date keeps the item's existing year.
                val year = repo.parseYear(releaseDate) ?: item.year
                val rating = JsonFields.asDouble(info?.get("rating"))
                    ?: JsonFields.asDouble(movieData?.get("rating"))
                    ?: item.rating
                val duration = JsonFields.getString(info, "duration")
                    ?: JsonFields.getString(movieData, "duration")
                    ?: item.duration
                val genre = JsonFields.getString(info, "genre") ?: item.genre
                item.copy(
                    name = name,
                    posterUrl = poster,
                    genre = genre,
                    summary = plot,
                    backdropUrl = backdrop,
                    plot = plot,
                    year = year,
                    rating = rating,
                    duration = duration
                )
            }
            3 -> {
                val repo = first as MediaRepository
                val profile = second as Profile
                // Refresh failures are swallowed so this task always completes.
                runCatching { repo.refreshProfile(profile.id) }
                Unit
            }
            4 -> {
                val result = first as Ref.ObjectRef<Any?>
                result.element = (second as StoredValue).read()
                Unit
            }
            5 -> {
                val deferred = first as CompletableDeferred<Any?>
                val block = second as suspend CoroutineScope.() -> Any?
                deferred.completeWith(runCatching { block(receiver as CoroutineScope) })
                Unit
            }
            6 -> {
                // The flag is true only while the block runs; the finally clears it even when the
                // block throws or is cancelled.
                val scrolling = (first as ScrollStateHolder).scrollingState
                scrolling.value = true
                try {
                    (second as suspend (Any?) -> Any?).invoke(receiver)
                } finally {
                    scrolling.value = false
                }
                Unit
            }
            7 -> {
                val state = owner as ScrollStateHolder
                val mutex = state.scrollMutex
                val scrollScope = state.scrollScope
                val priority = first as MutatePriority
                val block = SuspendTaskLambda(state, second, 6)
                // The scroll runs under the mutex, so a higher-priority mutation can cancel it.
                mutex.mutateWith(scrollScope, priority, block)
                Unit
            }
            8 -> {
                val block = first as suspend (Any?) -> Any?
                block(DragScopeAdapter(receiver, 0, second as DragGestureNode))
                Unit
            }
            9 -> {
                val node = first as DragGestureNode
                // Velocity is flipped when the node is reversed, then only the component on the
                // node's axis is passed on.
                val velocity = (second as DragStoppedEvent).velocity * (if (node.reverseDirection) -1.0f else 1.0f)
                val component = if (node.orientation == Orientation.Vertical) velocity.y else velocity.x
                node.onDragStopped.invoke(receiver as CoroutineScope, component)
                Unit
            }
            10 -> {
                val block = first as suspend (Any?) -> Any?
                block(DragScopeAdapter(receiver, 1, second as ScrollDispatcher))
                Unit
            }
            11 -> {
                val dispatcher = first as ScrollDispatcher
                // The current scope is recorded before the block runs against the nested scope.
                dispatcher.currentScope = receiver
                (second as suspend (Any?) -> Any?).invoke(dispatcher.nestedScope)
                Unit
            }
            12 -> {
                val handler = owner as suspend (Any?, Long) -> Any?
                handler(first, (second as PressEvent).position)
                Unit
            }
            13 -> {
                (first as Job).join()
                (second as suspend CoroutineScope.() -> Any?).invoke(receiver as CoroutineScope)
                Unit
            }
            14 -> {
                val connection = receiver as TransactionConnection
                connection.transaction(
                    TransactionKind.DEFERRED,
                    DaoTransaction(first as StoreDao, second as StoredEntity, 0)
                )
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
                connection.usePrepared(first as String, StatementReader(12, second as QueryBinding))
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
                val scope = receiver as CoroutineScope
                // The sync work runs on the service's IO context and this call waits for its
                // result.
                scope.async(
                    service.environment.ioContext.value,
                    block = ScopeTaskLambda(service, request, 26)
                ).await()
            }
        }
    }
}
