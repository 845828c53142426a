/*
 * Packs many small one-argument callbacks into one class. Each instance holds an id and two
 * captured values, and invoke casts those values and its argument to the types that id expects,
 * then runs the matching branch. The branches lay out grid lines from spans, clear gesture and job
 * state, and register entries while returning DisposeAction results. Others draw fills over layer
 * content, steer navigation pop-up options and lifecycle observers, and forward signals. Branch 18
 * creates an instance with id 20 that captures the current thread, so its later actions run inline
 * on that thread or are launched on a scope.
 */
package app.dispatch

import anchors.Draggable
import androidx.lifecycle.LifecycleOwner
import blocks.ActionBlock
import kotlin.jvm.functions.Function0 as Action0
import kotlin.jvm.functions.Function1 as Callback1
import kotlin.jvm.functions.Function2 as Callback2
import channels.BufferedOutbox
import channels.Outbox
import dispatchers.HandlerScheduler
import drawing.DrawOps
import drawnode.LayerDrawer
import effects.DisposeAction
import effects.EffectDisposer
import effects.GestureNode
import effects.GestureState
import effects.InteractionNode
import effects.NodeOwner
import effects.PackedPosition
import effects.SavedEntries
import events.Update
import focus.FocusTarget
import graphics.Fill
import graphics.PathShape
import graphics.ShapeOutline
import graphs.Hierarchy
import interactions.CancelSignal
import interactions.InteractionHub
import interactions.ReleaseSignal
import iteration.SequenceBuilders
import java.util.NoSuchElementException
import jobs.ChildJob
import jobs.Coroutines
import jobs.JobHandle
import jobs.Scope
import jobs.StartMode
import kotlin.jvm.internal.Ref
import navhost.NavHostEffectResult
import navhost.NavHostEntries
import navhost.TransitionResetBlock
import navigation.Destination
import navigation.DestinationGraph
import navigation.NavigationController
import navigation.OptionsBuilder
import navigation.PopUpToBuilder
import nodes.TreeNode
import observers.CallbackWrapper
import recording.RecordingLambda
import runnables.PendingRunnable
import saving.SaveCheck
import saving.SaveRegistry
import selection.SelectionHandles
import signals.StopSignal
import state.MutableValue
import state.ObservableValue
import text.TextValue
import tracking.ReadScope
import transitions.ActiveTracker
import transitions.DeferredAnimation
import transitions.EmptyResult
import transitions.ObserverNode
import transitions.StateTransition
import transitions.TrackedEntry
import transitions.TransitionAnimation
import tree.NodeVisitor
import units.PackedConstraints

/**
 * One callback class for many small callbacks; [id] selects which one [invoke] runs.
 */
public class SwitchLambda : Callback1<Any?, Any?> {

    /**
     * Selects the branch of invoke: values 0 to 28 each have their own branch, and every other
     * value, negative ones included, takes the final branch.
     */
    @JvmField
    val id: Int

    /**
     * Its type depends on id and is only checked by the cast inside the chosen branch, so a wrong
     * pairing fails with ClassCastException when invoke runs, not at construction.
     */
    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    constructor(first: PageLayout, second: EffectSynchronizer) {
        // This constructor always yields id 1, the branch that measures one item with the captured
        // page layout and synchronizer.
        id = 1
        this.first = first
        this.second = second
    }

    /**
     * The parameter order is second, id, first, which is the order branch 18 uses when it creates
     * an id 20 instance.
     */
    constructor(second: Any?, id: Int, first: Any?) {
        this.id = id
        this.second = second
        this.first = first
    }

    override fun invoke(arg: Any?): Any? {
        return when (id) {
            0 -> {
                val spanLayout = second as SpanLayout
                val pageLayout = first as PageLayout
                // Maps a line index to one (item index, constraints) pair per span. For a line
                // whose first item is 4 with spans 1 and 2, it asks for childConstraints(0, 1) and
                // then childConstraints(1, 2), giving items 4 and 5.
                val line = spanLayout.lineInfo(arg as Int)
                var itemIndex = line.firstIndex
                val spans = line.spans
                // Sized to the span count because exactly one pair is added per span.
                val list = ArrayList<Pair<Int, PackedConstraints>>(spans.size)
                val size = spans.size
                var startSlot = 0
                for (index in 0 until size) {
                    // startSlot grows by each span, so every span starts where the previous one
                    // ended.
                    val span = (spans[index] as ItemSpan).spanValue.toInt()
                    val constraints = pageLayout.childConstraints(startSlot, span)
                    list.add(Pair(itemIndex, PackedConstraints(constraints)))
                    itemIndex++
                    startSlot += span
                }
                list
            }
            1 -> {
                val pageLayout = first as PageLayout
                val synchronizer = second as EffectSynchronizer
                val index = arg as Int
                val spanLayout = pageLayout.spanProvider as SpanLayout
                val span = spanLayout.spanOf(index)
                // Measures the item from slot 0 across its whole span with the synchronizer's
                // spacing, and the measure call's result is what invoke returns.
                synchronizer.measureItem(index, pageLayout.childConstraints(0, span), 0, span, synchronizer.spacing)
            }
            2 -> {
                val gesture = second as GestureNode
                val state = first as GestureState
                // Each field is used and then cleared. A repeated call finds both null, skips the
                // release and completion, and just returns Unit.
                gesture.pendingRelease?.release()
                gesture.pendingRelease = null
                val completion: JobHandle? = state.completion
                completion?.complete(Unit)
                state.completion = null
                Unit
            }
            3 -> {
                val entries = second as SavedEntries
                // The captured key is registered on the entries before the DisposeAction built
                // from the same entries and key is returned.
                entries.registeredKeys.register(first)
                DisposeAction(entries, 0, first)
            }
            4 -> {
                val registry = second as SaveRegistry
                val check = first as SaveCheck
                // arg must be a Map. It is passed with the captured registry and check into a new
                // SavedEntries, which is the result.
                SavedEntries(registry, arg as Map<*, *>, check)
            }
            5 -> {
                @Suppress("UNCHECKED_CAST")
                val callback = second as Callback2<Any?, Any?, Any?>
                val draggable = first as Draggable
                // The callback receives the packed position and the size of the draggable's
                // current layout.
                callback.invoke((arg as PackedPosition).packed, draggable.currentLayout().size)
                Unit
            }
            6 -> {
                val state: ObservableValue<*> = second as MutableValue<*>
                val list = first as ArrayList<*>
                val scope = arg as ReadScope
                val recorder = RecordingLambda(list, 0)
                // The read scope is flagged active only for the duration of the recorder call, and
                // the flag is reset right after it.
                scope.isActive = true
                recorder.invoke(scope)
                scope.isActive = false
                // The state value is read and discarded, and the branch still returns Unit.
                state.value
                Unit
            }
            7 -> {
                val previous = second as TextValue
                @Suppress("UNCHECKED_CAST")
                val callback = first as Callback1<Any?, Any?>
                val value = arg as TextValue
                // The captured previous value never changes here, so every later value that is
                // unequal to it by equals fires the callback again, while equal values are
                // ignored.
                if (previous != value) {
                    callback.invoke(value)
                }
                Unit
            }
            8 -> {
                val handles = second as SelectionHandles
                val fill = first as Fill
                val drawer = arg as LayerDrawer
                // The layer content is always drawn first. The fill rectangle goes on top only if
                // at least one handle is visible, and both visibility values must hold Booleans or
                // the cast fails.
                drawer.drawContent()
                if (handles.startVisible.value as Boolean || handles.endVisible.value as Boolean) {
                    DrawOps.fillRect(drawer, fill, 0L, 0L, 0.0f, null, 126)
                }
                Unit
            }
            9 -> {
                val state = second as MutableValue<*>
                val hub = first as InteractionHub
                DisposeAction(state, 2, hub)
            }
            10 -> {
                val destination = second as Destination
                val core = (first as NavigationController).core
                val builder = arg as OptionsBuilder
                val animations = builder.animations
                // Both animations are zeroed on every call, whether or not the destination is a
                // graph.
                animations.enterAnim = 0
                animations.exitAnim = 0
                if (destination is DestinationGraph) {
                    // Nothing to pop when the current destination's parent is part of this hierarchy
                    val ancestors = Hierarchy.of(destination).iterator()
                    while (ancestors.hasNext()) {
                        val ancestor = ancestors.next() as Destination
                        // The current destination is fetched again for each ancestor. If it is
                        // null, its parent reads as null and no non-null ancestor can match, so
                        // the loop runs through to the pop-up step.
                        val current = core.currentDestination()
                        if (ancestor == current?.parent) {
                            return Unit
                        }
                    }
                    // Otherwise pop up to the last graph of the chain starting at the root graph
                    val graphs = SequenceBuilders.generate(core.rootGraph(), SelectorLambda(21)).iterator()
                    if (!graphs.hasNext()) {
                        throw NoSuchElementException("Sequence is empty.")
                    }
                    var last = graphs.next()
                    while (graphs.hasNext()) {
                        last = graphs.next()
                    }
                    // inclusive is first set to false and then overwritten by a fresh
                    // PopUpToBuilder's inclusive value, while saveState is forced to true.
                    builder.popUpToId = (last as Destination).identity.id
                    builder.inclusive = false
                    val popUpTo = PopUpToBuilder()
                    popUpTo.saveState = true
                    builder.inclusive = popUpTo.inclusive
                    builder.saveState = popUpTo.saveState
                }
                Unit
            }
            11 -> {
                val state = second as ObservableValue<*>
                val entries = first as NavHostEntries
                DisposeAction(state, 4, entries)
            }
            12 -> {
                val controller = second as NavigationController
                val owner = first as LifecycleOwner
                val core = controller.core
                val observer = core.lifecycleObserver
                // The observer moves only when the owner changes: it is removed from the old
                // owner's lifecycle, if there is one, and added to the new owner's. Repeated calls
                // with the same owner therefore never add it twice.
                if (owner != core.lifecycleOwner) {
                    core.lifecycleOwner?.lifecycle?.removeObserver(observer)
                    core.lifecycleOwner = owner
                    owner.lifecycle.addObserver(observer)
                }
                NavHostEffectResult()
            }
            13 -> {
                val scheduler = second as HandlerScheduler
                val runnable = first as PendingRunnable
                // Drops the captured runnable from the handler's queue, and this does nothing if
                // it is not queued.
                scheduler.handler.removeCallbacks(runnable)
                Unit
            }
            14 -> {
                val tracker = second as ActiveTracker
                val entry = first as TrackedEntry
                // The entry is pushed and the tracker marked active before the DisposeAction for
                // that same entry is returned.
                tracker.entries.push(entry)
                tracker.isActive.value = true
                DisposeAction(tracker, 5, entry)
            }
            15 -> {
                val scope = second as Scope
                val transition = first as StateTransition
                // Starts a TransitionResetBlock for the captured transition on the scope with
                // StartMode.UNDISPATCHED, then returns an EmptyResult.
                Coroutines.launch(scope, null, StartMode.UNDISPATCHED, TransitionResetBlock(transition, null), 1)
                EmptyResult()
            }
            16 -> {
                val transition = second as StateTransition
                val child = first as StateTransition
                // The child joins the transition's children before its DisposeAction is returned.
                transition.children.add(child)
                DisposeAction(transition, 6, child)
            }
            17 -> {
                val transition = second as StateTransition
                val animation = first as DeferredAnimation
                DisposeAction(transition, 7, animation)
            }
            18 -> {
                val owner = second as NodeOwner
                val scope = first as Scope
                // Captures the thread running this branch as second of the new id 20 instance,
                // with the scope as first. The owner must be an ObserverNode or the cast fails.
                val thread = Thread.currentThread()
                val wrapper = CallbackWrapper(SwitchLambda(thread, 20, scope))
                (owner as ObserverNode).setCallback(wrapper)
                EffectDisposer(10, owner)
            }
            19 -> {
                val transition = second as StateTransition
                val animation = first as TransitionAnimation
                // The animation is added to the transition before the DisposeAction for it is
                // returned.
                transition.animations.add(animation)
                DisposeAction(transition, 8, animation)
            }
            20 -> {
                val scope = first as Scope
                // second holds the Thread captured by branch 18 and is compared by identity with
                // the calling thread.
                val action = arg as Action0<*>
                // Run directly on the registering thread, otherwise hand it to the scope
                if (second === Thread.currentThread()) {
                    action.invoke()
                } else {
                    // On any other thread the action is wrapped in an ActionBlock and launched on
                    // the scope, not run during this call.
                    Coroutines.launch(scope, null, null, ActionBlock(action, null, 1), 3)
                }
                Unit
            }
            21 -> {
                val hub = second as InteractionHub
                val signal = first as ReleaseSignal
                // Forwards the captured release signal to the hub.
                hub.emit(signal)
                Unit
            }
            22 -> {
                val shape = second as PathShape
                val fill = first as Fill
                val drawer = arg as LayerDrawer
                // Content is drawn before the path fill, so the fill lies over it.
                drawer.drawContent()
                DrawOps.fillPath(drawer, shape, fill, 0.0f, null, 60)
                Unit
            }
            23 -> {
                val outline = second as ShapeOutline
                val fill = first as Fill
                val drawer = arg as LayerDrawer
                drawer.drawContent()
                // Same as branch 22, but the path comes from the outline.
                DrawOps.fillPath(drawer, outline.path, fill, 0.0f, null, 60)
                Unit
            }
            24 -> {
                val target = second as FocusTarget
                val found = first as Ref.BooleanRef
                // The visit always runs, and its result is ORed into the shared flag, so once any
                // visit reports true the flag stays true. For visits returning false, true, false,
                // the flag becomes false, true, true and invoke returns true, false, false.
                val visited = (arg as NodeVisitor).visitFocus(target)
                val result = found.element || visited
                found.element = result
                !result
            }
            25 -> {
                val node = second as TreeNode
                val found = first as Ref.BooleanRef
                // Same folding as branch 24, but with visitNode on the captured tree node.
                val visited = (arg as NodeVisitor).visitNode(node)
                val result = found.element || visited
                found.element = result
                !result
            }
            26 -> {
                val hub = second as InteractionHub
                val signal = first as CancelSignal
                // Forwards the captured cancel signal to the hub.
                hub.emit(signal)
                Unit
            }
            27 -> {
                val onDismiss = second as Action0<*>
                val canClose = first as Action0<*>?
                val scope = arg as DismissScope
                // onDismiss always runs first. The scope then closes when canClose is null or
                // returns true, so an absent canClose means the scope always closes.
                onDismiss.invoke()
                if (if (canClose != null) canClose.invoke() as Boolean else true) {
                    scope.close()
                }
                Unit
            }
            28 -> {
                val job: JobHandle = second as ChildJob
                val outbox = first as Outbox
                val update = arg as Update
                // The child job is cancelled before the update is offered. The outbox must be a
                // BufferedOutbox or the cast fails.
                job.cancel(null)
                (outbox as BufferedOutbox).offer(update)
                Unit
            }
            else -> {
                val node = second as InteractionNode
                val signal = first as StopSignal
                // Handles every id without its own branch by sending the captured stop signal into
                // the node's signals.
                node.signals.send(signal)
                Unit
            }
        }
    }
}
