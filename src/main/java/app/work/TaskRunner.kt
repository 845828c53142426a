/*
 * Runs one of ten deferred actions chosen by an integer kind. Each action reads its three inputs
 * from untyped constructor slots and casts them to the types that action expects. The actions
 * build item and panel models, merge timeline marks, compute a bring-into-view rectangle,
 * conditionally decrement a packed counter, apply an update to named work, unregister a network
 * callback, resume bring-into-view requests and swap composer state. Callers must pass arguments
 * in the order the chosen kind casts them, or invoke fails with a cast exception. Side-effect
 * kinds return Unit, and any kind outside 0 to 8 takes the panel branch.
 */
package app.work

import android.net.ConnectivityManager
import animation.BringIntoViewNode
import animation.ContentSize
import animation.ViewRequest
import animation.ViewportDefaults
import animation.ViewportState
import animationcore.SharedRunnable
import changes.ChangeList
import changes.MarkSource
import checks.Checks
import concurrent.PackedCounter
import concurrent.Task
import flows.FlowScope
import kotlin.jvm.functions.Function1 as Callback1
import kotlin.jvm.functions.Function4 as SlotFunction4
import helpers.Helpers
import layout.RectProvider
import links.LinkSession
import links.LinkSource
import links.LinkTarget
import marks.MarkResult
import marks.TimeMark
import node.NodeCoordinatorRef
import panel.PanelController
import panel.PanelModel
import panel.PanelOptions
import panel.PanelValue
import responder.BringIntoViewResponder
import androidx.compose.runtime.Composer
import runtime.ContentReference
import runtime.MutableState
import runtime.SettingsBooleanState
import scope.LocalsMap
import scope.Marker
import scope.Timeline
import sizes.IntSizes
import support.ScopedValue
import sync.CounterHolder
import workapi.ExistingPolicy
import workapi.Logger
import workapi.WorkRequestInfo
import workapi.WorkState
import workconstraints.ConstraintNetworkCallback
import workconstraints.NetworkRequestConstants
import workimpl.ChainedWork
import workimpl.Schedulers
import workimpl.UpdateTransaction
import workimpl.WorkManagerCore
import workutils.EnqueueHelper
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref

/**
 * Holds three untyped arguments whose meaning depends entirely on kind.
 */
class TaskRunner(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int
) : Function0<Any?> {
    /**
     * Selects kind 7, so the composer, change list and locals land in the slots that the composer
     * branch casts.
     */
    constructor(k: Composer, l: ChangeList, m1: LocalsMap, reference: ContentReference) :
        this(k, l, m1, 7)

    override fun invoke(): Any? {
        // kind is fixed at construction, so an instance runs the same branch on every call.
        return when (kind) {

            // Both states are unwrapped at call time, so the provider gets their current values,
            // and the supplier's numeric result is converted to Int.
            0 -> ItemContentProvider(
                (first as MutableState<SlotFunction4<Any?, Any?, Any?, Unit>>).value,
                (second as MutableState<Callback1<Any?, Any?>>).value,
                ((third as Function0<Any?>).invoke() as Number).toInt()
            )

            1 -> {
                val marker: Marker? = first as Marker?
                val timeline = second as Timeline
                val source = third as MarkSource
                var tickFrameNanos = timeline
                // When a marker is given, the timeline is shifted by the gap between the marker's
                // position and the timeline's current offset. For example, offset 40 and a marker
                // at 100 give a shift of 60.
                if (marker != null) {
                    val tickFrameNanos2 = timeline.positionOf(marker)
                    val tickFrameNanos3 = tickFrameNanos2 - timeline.offset
                    timeline.shift(tickFrameNanos3)
                    tickFrameNanos = timeline
                }
                val startOffset = tickFrameNanos.offset
                // Collection starts from whatever offset the timeline reports after any shift.
                val result = Helpers.collectMarks(tickFrameNanos, null, startOffset, null)
                val lastIndex = result.lastOrNull()?.index
                // Only marks after the last collected index are fetched. An empty result gives a
                // null index, which is passed through as it is.
                val timeMarks = source.marksAfter(lastIndex)
                var marks = timeMarks
                if (lastIndex != null && timeMarks.isNotEmpty()) {
                    val obj = timeMarks.first()
                    // the first following mark takes over the index of the last collected one
                    marks = listOf(
                        TimeMark(obj.position, obj.span, lastIndex)
                    ) + timeMarks.drop(1)
                }
                // The collected marks and the relabelled source marks are concatenated and paired
                // with the source's current value.
                MarkResult(result + marks, source.current())
            }

            2 -> {
                val responder = first as BringIntoViewResponder
                val bounds = responder.localRectOf(second as NodeCoordinatorRef, third as RectProvider)
                var moved: Any? = null
                // A null local rectangle skips the relocation entirely, and the branch returns
                // null.
                if (bounds != null) {
                    val node = responder.node
                    // A viewport equal to the zero size is treated as parents not yet placed, and
                    // illegalState reports it.
                    if (IntSizes.isSame(node.viewportSize, ViewportDefaults.zero)) {
                        Checks.illegalState("Expected BringIntoViewRequester to not be used before parents are placed.")
                    }
                    // flipping both sign bits negates the packed x and y distance
                    moved = bounds.translate(
                        node.relocationDistance(bounds, node.containerSize(), 0L) xor -0x7fffffff80000000L
                    )
                }
                moved
            }

            3 -> {
                val task = first as Task
                val holder = second as CounterHolder
                val expectedRef = third as Ref.IntRef
                // The task runs before the counter is touched, so an exception from it skips the
                // decrement.
                task.perform()
                // The holder's counter must actually be a PackedCounter, or this cast fails.
                val atomicInteger: AtomicInteger = holder.counter as PackedCounter
                val expected = expectedRef.element
                var countLoop: Int
                // decrements the counter only while bits 27..30 still hold the expected value
                do {
                    // Example: expected 2 and counter 0x10000005 give (0x10000005 ushr 27) and 0xf
                    // = 2, so 0x10000004 is written. Any other field value writes the same number
                    // back. A failed compareAndSet means another thread changed the counter in
                    // between, so the loop rereads and retries.
                    countLoop = atomicInteger.get()
                } while (
                    !atomicInteger.compareAndSet(
                        countLoop,
                        if (((countLoop ushr 27) and 0xf) == expected) countLoop - 1 else countLoop
                    )
                )
                Unit
            }

            4 -> {
                val manager = first as WorkManagerCore
                val name = second as String
                val request = third as WorkRequestInfo
                val dao = manager.workDatabase.workSpecDao()
                // Every entry registered under this unique name is looked up. More than one means
                // a chain, which this update path rejects.
                val idAndStates = dao.getIdsAndStatesForName(name)
                if (idAndStates.size > 1) {
                    throw UnsupportedOperationException("Can't apply UPDATE policy to the chains of work.")
                }
                val current = idAndStates.firstOrNull()
                // With no existing work, the request is enqueued fresh under the name with KEEP
                // policy.
                if (current == null) {
                    EnqueueHelper.enqueue(ChainedWork(
                        manager,
                        name,
                        ExistingPolicy.KEEP,
                        listOf(request),
                        0
                    ))
                } else {
                    val id = current.id
                    val workSpec = dao.getWorkSpec(id)
                        ?: throw IllegalStateException("WorkSpec with $id, that matches a name \"$name\", wasn't found")

                    // The stored work must be periodic for this path; a one-time entry raises
                    // UnsupportedOperationException.
                    if (!workSpec.isPeriodic()) {
                        throw UnsupportedOperationException("Can't update OneTimeWorker to Periodic Worker. Update operation must preserve worker's type.")
                    }

                    // Cancelled work is deleted and replaced by a new enqueue rather than updated
                    // in place.
                    if (current.state == WorkState.CANCELLED) {
                        dao.delete(id)
                        EnqueueHelper.enqueue(ChainedWork(
                            manager,
                            name,
                            ExistingPolicy.KEEP,
                            listOf(request),
                            0
                        ))
                    } else {
                        // The new spec keeps the existing id, so the update overwrites the stored
                        // entry instead of adding one.
                        val newSpec = request.workSpec.copy(id = current.id)
                        val processor = manager.processor
                        val workDatabase = manager.workDatabase
                        val configuration = manager.configuration
                        val preRequisites = manager.schedulers
                        val tags = request.tags
                        val workSpecId = newSpec.id
                        // The spec is read again by id, and a missing row here raises
                        // IllegalArgumentException.
                        val oldSpec = workDatabase.workSpecDao().getWorkSpec(workSpecId)
                            ?: throw IllegalArgumentException("Worker with $workSpecId doesn't exist")

                        if (oldSpec.state.isFinished()) {
                            // finished work is left as it is
                        } else {
                            // Boolean xor is true when exactly one spec is periodic, so any change
                            // of worker type is refused with a message naming both types.
                            if (oldSpec.isPeriodic() xor newSpec.isPeriodic()) {
                                throw UnsupportedOperationException(
                                    "Can't update " + (if (oldSpec.isPeriodic()) "Periodic" else "OneTime") +
                                        " Worker to " + (if (newSpec.isPeriodic()) "Periodic" else "OneTime") +
                                        " Worker. Update operation must preserve worker's type."
                                )
                            }
                            // The lookup runs while holding the processor's lock. contains records
                            // whether the processor currently holds a worker for this id.
                            val contains = synchronized(processor.lock) {
                                processor.findWorker(workSpecId) != null
                            }
                            // Work the processor does not hold is cancelled in every scheduler
                            // first, then rescheduled after the transaction.
                            if (!contains) {
                                for (scheduler in preRequisites) {
                                    scheduler.cancel(workSpecId)
                                }
                            }
                            val runExecution = UpdateTransaction(
                                workDatabase,
                                oldSpec,
                                newSpec,
                                preRequisites,
                                workSpecId,
                                tags,
                                contains
                            )
                            // All database changes made by UpdateTransaction run inside one
                            // transaction, wrapped in a SharedRunnable of kind 5.
                            workDatabase.runInTransaction(SharedRunnable(5, runExecution))
                            if (contains.not()) {
                                Schedulers.schedule(
                                    configuration, workDatabase, preRequisites
                                )
                            }
                        }
                    }
                }
                Unit
            }

            5 -> {
                val registered = first as Ref.BooleanRef
                val connectivityManager = second as ConnectivityManager
                val networkCallback = third as ConstraintNetworkCallback
                // Android's unregisterNetworkCallback throws IllegalArgumentException for a
                // callback that is not registered, so the flag guards the call.
                if (registered.element) {
                    Logger.get().debug(
                        NetworkRequestConstants.TAG,
                        "NetworkRequestConstraintController unregister callback"
                    )
                    connectivityManager.unregisterNetworkCallback(networkCallback)
                }
                Unit
            }

            6 -> {
                val node = first as BringIntoViewNode
                val viewport = second as ViewportState
                val size = third as ContentSize
                val n15 = node.requests
                // resumes every pending request, newest first, whose bounds are already visible
                while (true) {
                    val vector = n15.items
                    val count = vector.size
                    if (count == 0) {
                        break
                    }
                    if (count == 0) {
                        throw NoSuchElementException("MutableVector is empty.")
                    }
                    val bounds = (vector.content[count - 1] as ViewRequest).currentBounds.invoke()
                    // A request whose bounds supplier returns null is resumed too. The loop stops
                    // at the first request still outside the viewport, leaving it and all older
                    // requests pending.
                    if (bounds != null && !node.isVisible(bounds)) {
                        break
                    }
                    // The request is removed from the end of the vector before its continuation
                    // resumes with Unit.
                    n15.items.removeAt(n15.items.size - 1).continuation.resumeWith(Result.success(Unit))
                }

                // Focus tracking is switched off once the focused child's bounds are visible; null
                // bounds keep it on.
                if (node.trackingFocusedChild) {
                    val focusedBounds = node.focusedChildBounds.invoke()
                    if (focusedBounds != null && node.isVisible(focusedBounds)) {
                        node.trackingFocusedChild = false
                    }
                }
                // The viewport target is recomputed from the content size after the pending
                // requests are settled.
                viewport.target = node.calculateTarget(size, 0L)
                Unit
            }

            7 -> {
                val composer = first as Composer
                val changeList = second as ChangeList
                val providers = third as LocalsMap
                val changes = composer.changes
                val savedList = changes.changeList
                // Each saved field is restored in its own finally block, innermost first. So
                // whatever the body throws, the composer leaves with its original change list,
                // providers, node counts and enabled flag.
                try {
                    changes.changeList = changeList
                    val savedProviders = composer.providers
                    val savedCounts = composer.nodeCounts
                    val savedCountMap = composer.nodeCountMap
                    // Node counts and the count map are cleared for the body, so it starts without
                    // the outer counts.
                    composer.nodeCounts = null
                    composer.nodeCountMap = null
                    try {
                        composer.providers = providers
                        val savedEnabled = changes.enabled
                        try {
                            changes.enabled = false
                            throw NullPointerException()
                        } finally {
                            changes.enabled = savedEnabled
                        }
                    } finally {
                        composer.providers = savedProviders
                        composer.nodeCounts = savedCounts
                        composer.nodeCountMap = savedCountMap
                    }
                } finally {
                    changes.changeList = savedList
                }
            }

            8 -> {
                val session = first as LinkSession
                val source = second as LinkSource
                val target = third as LinkTarget
                // helper!! throws NullPointerException when the session has no helper.
                val helper = session.helper!!
                val items = source.items()
                // Only the host of the target address is passed on, together with the source's
                // items.
                helper.resolve(target.address.host, items)
            }

            else -> {
                var settingsState = first as SettingsBooleanState
                var controller = second as PanelController
                var options = third as PanelOptions

                val value = settingsState.value as PanelValue
                // The model pairs the controller's flow scope with the same settings value that is
                // passed to PanelModel directly.
                val continuation = ScopedValue(controller.environment.flowState.value as FlowScope, value)
                PanelModel(controller, value, options, continuation)
            }
        }
    }
}
