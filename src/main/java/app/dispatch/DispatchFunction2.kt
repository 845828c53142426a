/*
 * Acts as one `Function1` whose `invoke` picks a behaviour by `index` and applies it to the
 * captured `target` and the call's input. Indices 0 to 28 each select a branch, and any other
 * index runs the observer read-recording branch. The branches cover scroll and drag consumption,
 * filter checks, edit-command log lines, cursor-handle semantics, navigation entry mapping and
 * state restore, job cancellation, self-safe `toString` helpers, serializer helpers, drawable
 * painting and context-menu building. The class holds no state of its own; branches change the
 * state of `target` or its collaborators. Branch 28 calls another `DispatchFunction2` as its
 * callback.
 */
package app.dispatch

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt

import async.JobHolder
import bundles.BundleReader
import checks.Checks
import collections.BaseCollection
import collections.BaseMap
import collections.EntryDeque
import collections.Numbers
import common.Uninitialized
import contextmenu.MenuScope
import drawing.DrawingScope
import editing.CommitTextCommand
import editing.CursorCommand
import editing.DeleteAllCommand
import editing.DeletionCommand
import editing.EditCommand
import editing.FinishComposingTextCommand
import editing.RegionCommand
import editing.SelectionCommand
import editing.SetComposingTextCommand
import errors.MissingKeys
import filters.Filter
import filters.FilterHolder
import graphics.Canvases
import handles.BoundedOffset
import handles.HandleKind
import handlesemantics.CursorHandleNode
import handlesemantics.HandleAnchor
import handlesemantics.HandleInfo
import handlesemantics.HandleKeys
import jobs.Cancellable
import lookup.IndexedProvider
import maps.CountMap
import menunodes.ContextMenuDataNode
import menunodes.MenuProviderNode
import navigation.BackStackEntry
import navigation.EntryState
import navigation.Navigator
import navsetup.ControllerFactory
import nodes.NodeFunction
import nodes.OwnerNode
import nodes.SourceNode
import nodetree.NodeLocals
import nodetree.TraversableNode
import observation.Observer
import paging.PagingNode
import persistence.Connection
import persistence.Failure
import persistence.Store
import resolve.Request
import resolve.Resolver
import semantics.SemanticsReceiver
import state.IntHolder
import storage.Sink
import strings.StringBuilders
import tasks.TaskHandle

import kotlin.math.abs

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.ObjectSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptorKt
import kotlinx.serialization.internal.TripleSerializer
import kotlinx.serialization.modules.SerializersModuleCollector

// Single-argument function whose behaviour is selected by [index]; [target] is the captured receiver.
class DispatchFunction2(val index: Int, val target: Any?): Function1<Any?, Any?> {

    /**
     * Takes the target first and the index second, drops the third argument, and forwards to the
     * primary constructor with the order swapped.
     */
    constructor(target: Any?, index: Int, ignored: Any?) : this(index, target)

    /**
     * Each branch casts `target` and `input` to the types it expects, so a mismatched pair throws
     * `ClassCastException`; branches that only cause side effects return `Unit`.
     */
    override fun invoke(input: Any?): Any? {
        return when(index){
            0 -> {
                (target as ItemSaver).itemAt(input as Int)
            }
            1 -> {
                val scrollState = target as ReadOnlyState
                // The input is negated so the branch works in scroll direction; the final `-delta`
                // turns the consumed amount back into the caller's sign.
                var delta = -(input as Float)
                // If the state cannot move in the requested direction, delta is zeroed and nothing
                // is consumed.
                if (delta < 0.0f && !scrollState.canMoveBackward() || delta > 0.0f && !scrollState.canMoveForward()) {
                    delta = 0.0f
                } else {
                    // Pending scroll should be within half a step on entry; if it is not, an error
                    // is reported but processing continues.
                    if (!(abs(scrollState.pendingScroll) <= 0.5f)) {
                        Checks.reportError("entered drag with non-zero pending scroll")
                    }
                    scrollState.pendingScroll += delta
                    // Only whole steps move the position; the rest stays pending.
                    if (abs(scrollState.pendingScroll) > 0.5f) {
                        val pending = scrollState.pendingScroll
                        val steps = Numbers.round(pending)
                        // A `null` result from `moveBy` means the position cannot move by that
                        // many steps.
                        var next: Position? = (scrollState.positionState.value as Position).moveBy(steps, !scrollState.flipped)
                        if (next != null) {
                            val secondary = scrollState.secondary
                            // When a secondary position exists, it must also move; if it cannot,
                            // the whole move is dropped by setting `next` to `null`.
                            if (secondary != null) {
                                val moved = secondary.moveBy(steps, true)
                                if (moved != null) {
                                    scrollState.secondary = moved
                                } else {
                                    next = null
                                }
                            }
                        }
                        if (next != null) {
                            // After the update, the amount reported to `onScrolled` is the pending
                            // value before the update minus whatever is still pending.
                            scrollState.update(next, scrollState.flipped, true)
                            scrollState.scrollSignal.value = Unit
                            scrollState.onScrolled(pending - scrollState.pendingScroll, next)
                        } else {
                            // Without a valid move, a remeasure is requested and the current
                            // position is reported instead.
                            scrollState.remeasurer?.remeasure()
                            scrollState.onScrolled(pending - scrollState.pendingScroll, scrollState.currentPosition())
                        }
                    }
                    // Any leftover beyond half a step is treated as unconsumed: with delta 3 and
                    // 0.8 still pending, delta becomes 2.2, pending resets to 0, and the branch
                    // returns -2.2.
                    if (!(abs(scrollState.pendingScroll) <= 0.5f)) {
                        delta -= scrollState.pendingScroll
                        scrollState.pendingScroll = 0.0f
                    }
                }
                -delta
            }
            // Wraps the node in a `NodeFunction` using selector 0; the next branch does the same
            // with selector 2 for an owner node.
            2 -> NodeFunction(0, (target as SourceNode))
            3 -> NodeFunction(2, (target as OwnerNode))
            // A `null` filter accepts every input.
            4 -> {
                (target as Filter?)?.accepts(input) ?: true
            }
            // Converts a scroll offset into whole pages and requests the coerced target index on
            // the model.
            5 -> {
                val node = target as PagingNode
                val floatValue = input as Float
                val model = node.model
                // A page size of 0 yields 0 steps, so no division by zero occurs; with page size
                // 100 and input 300, the branch moves 3 pages from the current index.
                val steps = Numbers.round(if (model.pageSize() != 0) floatValue / model.pageSize() else 0.0f)
                val newIndex = model.coerceIndex((model.scrollPosition.index as IntHolder).read() + steps)
                model.requestedIndex.update(newIndex)
                Unit
            }
            6 -> {
                val resolver = target as Resolver
                val request = input as Request
                // Resolves a copy of the request with its first field cleared and every other
                // field kept, and returns the result's `value`.
                resolver.resolve(Request(null, request.style, request.kind, request.mode, request.extra)).value
            }
            // Only sets the error flag on the sink.
            7 -> {
                (target as Sink).hasErrors = true
                Unit
            }
            8 -> {
                // Formats one line of an edit-command log; the command identical to `current` gets
                // the `" > "` marker, and every other line gets three spaces so the lines align.
                val current = target as EditCommand?
                val command = input as EditCommand
                val prefix = if (current === command) " > " else "   "
                val builder = StringBuilder().append(prefix)
                val description: String
                // Commit and set-composing commands show only the text length and cursor position,
                // never the text itself.
                if (command is CommitTextCommand) {
                    val details = StringBuilder("CommitTextCommand(text.length=")
                    details.append(command.annotatedString.text.length)
                    details.append(", newCursorPosition=")
                    description = StringBuilders.appendClosing(details, command.newCursorPosition, ')')
                } else if (command !is SetComposingTextCommand) {
                    description = when (command) {
                        is SelectionCommand -> command.toString()
                        is RegionCommand -> command.toString()
                        is DeletionCommand -> command.toString()
                        is CursorCommand -> command.toString()
                        is FinishComposingTextCommand -> "FinishComposingTextCommand()"
                        is DeleteAllCommand -> "DeleteAllCommand()"
                        else -> {
                            // Unrecognised subclasses are labelled by class name, or by a
                            // placeholder when no name is available.
                            val name = kotlin.jvm.internal.e0_2.a(command.javaClass).d()
                            "Unknown EditCommand: " + (name ?: "{anonymous EditCommand}")
                        }
                    }
                } else {
                    val details = StringBuilder("SetComposingTextCommand(text.length=")
                    details.append(command.annotatedString.text.length)
                    details.append(", newCursorPosition=")
                    description = StringBuilders.appendClosing(details, command.newCursorPosition, ')')
                }
                builder.append(description).toString()
            }
            9 -> {
                (target as ItemChecker).invoke()
            }
            10 -> {
                // Publishes cursor-handle info at the node's current position with a middle anchor
                // to the semantics receiver.
                val node = target as CursorHandleNode
                (input as SemanticsReceiver).set(HandleKeys.INFO, HandleInfo(HandleKind.Cursor, node.position(), HandleAnchor.Middle, true))
                Unit
            }
            11 -> {
                // Moves the offset by the input but clamps it to the range 0 to `maxOffset`, and
                // returns the delta actually applied.
                val range = target as BoundedOffset
                var delta = input as Float
                val offset = range.offset
                val next = offset.read() + delta
                val maxOffset = range.maxOffset
                // With offset 40, max 100 and input 80, `next` is 120, so delta becomes 60 and the
                // offset ends at 100; with input -50, delta becomes -40 and the offset ends at 0.
                if (next > maxOffset.read()) {
                    delta = maxOffset.read() - offset.read()
                } else if (next < 0.0f) {
                    delta = -offset.read()
                }
                offset.write(offset.read() + delta)
                delta
            }
            12 -> {
                // Maps a back-stack entry to the destination its navigator resolves, or returns
                // `null` when the entry has no destination or resolution fails.
                val navigator = target as Navigator
                val entry = input as BackStackEntry
                val impl = entry.impl
                val destination = entry.destination
                if (destination != null) {
                    impl.arguments()
                    val resolved = navigator.resolve(destination)
                    if (resolved != null) {
                        // The same destination returns the original entry; a different one gets a
                        // new entry whose arguments have the resolved destination's defaults
                        // applied.
                        if (resolved == destination) {
                            return entry
                        }
                        return navigator.state().createEntry(resolved, resolved.withDefaults(impl.arguments()))
                    }
                }
                null
            }
            13 -> {
                (target as IndexedProvider).provide(input as Int)
            }
            14 -> {
                // Runs when the store finishes: a non-null cause is offered as a `Failure` event
                // first.
                val store = target as Store
                val cause = input as Throwable?
                if (cause != null) {
                    store.events.offer(Failure(cause))
                }
                // The connection is closed only if it was already initialised, so completion never
                // forces it to be created.
                if (store.connection.storedValue !== Uninitialized.VALUE) {
                    (store.connection.value as Connection).close()
                }
                Unit
            }
            15 -> {
                // Creates a navigation controller for the context and restores its saved state
                // from the optional bundle.
                val context = target as Context
                val bundle = input as Bundle?
                val controller = ControllerFactory.create(context)
                // The bundle's class loader is set before any reads so that saved parcelables
                // unmarshal with the app's classes.
                if (bundle != null) bundle.classLoader = controller.context.classLoader
                val impl = controller.impl
                val backStackStates = impl.backStackStates
                if (bundle != null) {
                    // Restores the saved navigation state
                    impl.navigatorStateToRestore = if (bundle.containsKey("android-support-nav:controller:navigatorState")) BundleReader.requireBundle("android-support-nav:controller:navigatorState", bundle) else null
                    impl.backStackToRestore = if (bundle.containsKey("android-support-nav:controller:backStack")) BundleReader.requireBundleList("android-support-nav:controller:backStack", bundle).toTypedArray() else null
                    // Saved back-stack states are cleared before being refilled, so nothing stale
                    // survives a restore.
                    backStackStates.clear()
                    // Both arrays must be present; `destIds[i]` is paired with `ids[i]`, so `ids`
                    // needs at least as many elements as `destIds`, and an empty id is stored as
                    // `null`.
                    if (bundle.containsKey("android-support-nav:controller:backStackDestIds") && bundle.containsKey("android-support-nav:controller:backStackIds")) {
                        val destIds = bundle.getIntArray("android-support-nav:controller:backStackDestIds")
                            ?: MissingKeys.fail("android-support-nav:controller:backStackDestIds")
                        val ids = bundle.getStringArrayList("android-support-nav:controller:backStackIds")
                            ?: MissingKeys.fail("android-support-nav:controller:backStackIds")
                        var position = 0
                        for (destId in destIds) {
                            impl.backStackMap.put(destId, if (ids[position] != "") ids[position] else null)
                            position++
                        }
                    }
                    if (bundle.containsKey("android-support-nav:controller:backStackStates")) {
                        val stateIds = bundle.getStringArrayList("android-support-nav:controller:backStackStates")
                            ?: MissingKeys.fail("android-support-nav:controller:backStackStates")
                        // Each listed id has its own key suffixed with the id; ids without a
                        // stored list are skipped, and bundles keep their saved order in the
                        // deque.
                        for (id in stateIds) {
                            val key = "android-support-nav:controller:backStackStates:$id"
                            if (bundle.containsKey(key)) {
                                val states = BundleReader.requireBundleList("android-support-nav:controller:backStackStates:$id", bundle)
                                val backStack = EntryDeque<EntryState>(states.size)
                                for (state in states) {
                                    backStack.addLast(EntryState(state as Bundle))
                                }
                                backStackStates.put(id, backStack)
                            }
                        }
                    }
                }
                if (bundle != null) {
                    val handled = bundle.getBoolean("android-support-nav:controller:deepLinkHandled", false)
                    // The two reads use different defaults to tell a missing key from a stored
                    // `false`; both cases end as `false`, and only a stored `true` sets the flag.
                    val restored: Boolean? = if (!handled && bundle.getBoolean("android-support-nav:controller:deepLinkHandled", true)) {
                        null
                    } else {
                        handled
                    }
                    controller.deepLinkHandled = restored ?: false
                }
                controller
            }
            16 -> {
                ((target as JobHolder).job as Cancellable).cancel(null)
                Unit
            }
            17 -> {
                (target as TaskHandle).job.cancel(null, false)
                Unit
            }
            18 -> {
                // Substitutes a placeholder when the collection contains itself, which prevents
                // endless recursion in `toString`.
                if (input === target as BaseCollection<*>?) { "(this Collection)" } else { input.toString() }
            }
            19 -> {
                val map = target as BaseMap<*, *>?
                val entry = input as Map.Entry<*, *>
                val builder = StringBuilder()
                val key = entry.key
                // Formats an entry as `key=value`, and either side that is the map itself is
                // printed as `"(this Map)"`.
                val keyPart = builder.append(if (key === map) "(this Map)" else key.toString()).append('=')
                val value = entry.value
                keyPart.append(if (value !== map) value.toString() else "(this Map)").toString()
            }
            20 -> {
                // This branch and the three after it forward the target and the input unchanged to
                // static serialization helpers.
                ObjectSerializer.a(target as ObjectSerializer<*>, input as ClassSerialDescriptorBuilder)
            }
            21 -> {
                PluginGeneratedSerialDescriptorKt.a(target as SerialDescriptor, input as Int)
            }
            22 -> {
                TripleSerializer.a(target as TripleSerializer<*, *, *>, input as ClassSerialDescriptorBuilder)
            }
            23 -> {
                SerializersModuleCollector.a(target as KSerializer<*>, input as List<*>)
            }
            24 -> {
                val drawable = target as Drawable
                val scope = input as DrawingScope
                // Sizes the drawable to the scope in whole pixels, truncating the fractional part,
                // then draws it on the native canvas.
                val canvas = scope.context().canvas()
                // The size packs width in the high and height in the low 32 bits.
                drawable.setBounds(0, 0, Float.fromBits((scope.size() shr 32).toInt()).toInt(),
                    Float.fromBits((scope.size() and 0xffffffffL).toInt()).toInt())
                drawable.draw(Canvases.nativeCanvas(canvas))
                Unit
            }
            25 -> {
                (target as FilterHolder).filter?.accepts(input) ?: true
            }
            26 -> {
                val node = target as MenuProviderNode
                // Builds the menu by passing the scope and a value read from the node's
                // composition locals to the node's builder.
                node.onBuild.invoke(input as MenuScope, NodeLocals.read(node, AndroidCompositionLocals_androidKt.b))
                Unit
            }
            27 -> {
                (input as Function1<Any?, Any?>).invoke(target as MenuScope)
                Unit
            }
            28 -> {
                // Serves as a traversal visitor: a node of any other type throws, and each
                // accepted node's data goes to the callback before the branch returns `true`.
                val callback = target as DispatchFunction2
                val node = input as TraversableNode?
                if (node !is ContextMenuDataNode) {
                    throw IllegalStateException("TextContextMenuDataNode.TraverseKey key must only be attached to instances of TextContextMenuDataNode.")
                }
                callback.invoke(node.data)
                true
            }
            else -> {
                val observer = target as Observer
                // Records a read while holding the observer's lock; the `!!` checks require an
                // active record with a scope, or they throw `NullPointerException`.
                synchronized(observer.lock) {
                    val record = observer.currentRecord!!
                    val scope = record.scope!!
                    val token = record.token
                    var values = record.values
                    // The per-scope count map is created lazily and registered once, so later
                    // reads in the same scope reuse it.
                    if (values == null) {
                        values = CountMap()
                        record.values = values
                        record.scopeValues.put(scope, values)
                    }
                    record.recordRead(input, token, scope, values)
                }
                Unit
            }
        }
    }
}
