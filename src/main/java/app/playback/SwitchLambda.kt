/*
 * Packs twenty-eight numbered single-argument bodies and a default into one Function1, and the
 * variant fixed at construction picks which one runs on each call. Each body casts captured to the
 * type it needs, so a mismatched pairing throws ClassCastException. The bodies cover IPTV
 * programme and profile matching, event and pointer dispatch, OKLab colour building,
 * alignment-line and inset-ruler propagation, subscription removal and graphics-layer updates.
 * Bodies that produce no value fall through to the shared return of Unit.
 */
package app.playback

import android.content.res.Resources
import android.graphics.Rect
import android.os.CancellationSignal
import android.view.MotionEvent
import animation.Animation
import app.iptv.ContentType
import app.iptv.EpgProgram
import app.iptv.IptvProfile
import app.iptv.MediaEntry
import app.iptv.ProfileRecord
import app.iptv.ProgramSearchHit
import app.navigation.RetryController
import app.settings.StoredProfile
import app.settings2.ActivationState
import changes.Change
import channels.Resumable
import collections.ObserverList
import colorspace.ColorSpace
import colorspace.ColorSpaces
import containers.Resolver
import coroutines.Coroutines
import drawing.Owner
import effects.DisposableLambda
import gestures.PointerEventNode
import graphics.ColorFactory
import graphics.GraphicsLayer
import graphics.LayerProperties
import icons.Dispatcher
import icons.Event
import input.Listener
import input.Provider
import input.StateHolder
import kotlin.jvm.internal.Lambda
import layers.Payload
import layout.AlignmentLine
import layout.InsetIndex
import layout.InsetState
import layout.InsetType
import layout.InsetTypes
import measure.AttachedNode
import measure.MeasureArgs
import modifier.ModifierEvent
import motion.Params
import node.Attachable
import node.DrawStep
import node.LayoutNode
import node.LayoutNodeChain
import node.MeasureScope
import node.NodeUtils
import node.NodeVisitor
import node.TraversalResult
import platform.Callbacks
import platform.Holder
import platform.HostView
import platform.Registry
import platform.ResumeGuard
import platform.StringResources
import pointer.PointerEvent
import runtime.MutableState
import semantics.Config
import semantics.Item
import semantics.PropertyReceiver
import semantics.Utils
import subscriptions.Subscription
import tasks.ScheduledTask
import transform.Scale
import tree.TreeNode
import visitors.Visitor

/** Several single-argument lambdas in one class; [variant] selects the body, [captured] holds its captured value. */
class SwitchLambda(
    val variant: Int,
    val captured: Any?,
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    /**
     * p1 is the call's argument. The result is either a body's own return value or Unit.
     */
    override fun invoke(p1: Any?): Any? {
        when (variant) {
            0 -> {
                val programme = p1 as EpgProgram
                // The map is keyed by channel id. When the programme's channel has no entry, the
                // result is null rather than a hit, so callers get a hit only for programmes on
                // known channels.
                val match = (captured as Map<*, *>)[programme.channelId] as MediaEntry?
                return if (match != null) ProgramSearchHit(match, programme) else null
            }

            1 -> {
                val event = p1 as Event
                val dispatcher = captured as Dispatcher
                // The event is pushed into the dispatcher before the optional listener runs, and
                // the listener is skipped when it is null.
                dispatcher.push(event)
                dispatcher.listener?.invoke(event)
            }

            2 -> return DisposableLambda(3, captured as RetryController)

            // Profiles match by id, not by object identity, so a stored copy still matches the
            // live profile.
            3 -> return (p1 as StoredProfile).id == (captured as IptvProfile).id
            // With a state named A and the argument x, this yields "A:x".
            4 -> return "${(captured as ActivationState).name}:${p1 as String}"
            5 -> {
                val event = p1 as MotionEvent
                ((captured as Provider).get() as Listener).invoke(event)
            }

            6 -> {
                val cause = p1 as Throwable?
                val holder = captured as StateHolder
                // The job is cleared after cancelling, so a repeated call finds null and does
                // nothing. A null cause is passed through as it is.
                holder.job?.cancel(cause)
                holder.job = null
            }

            7 -> return p1 == captured
            8 -> {
                val vector = p1 as Params
                // Lightness (v2) and alpha (v1) are clamped to 0..1, and v3 and v4 are clamped to
                // -0.5..0.5. For example, v2 = 1.3 becomes 1.0 and v3 = -0.7 becomes -0.5.
                var l = vector.v2
                if (l < 0.0f) {
                    l = 0.0f
                }
                if (l > 1.0f) {
                    l = 1.0f
                }
                var b = vector.v3
                if (b < -0.5f) {
                    b = -0.5f
                }
                if (b > 0.5f) {
                    b = 0.5f
                }
                var t = vector.v4
                if (t < -0.5f) {
                    t = -0.5f
                }
                if (t > 0.5f) {
                    t = 0.5f
                }
                var a = vector.v1
                if (a < 0.0f) {
                    a = 0.0f
                }
                if (a > 1.0f) {
                    a = 1.0f
                }
                // Build the colour in the lab space, then convert it to the target space.
                return ColorFactory.color(l, b, t, a, ColorSpaces.oklab).convert(captured as ColorSpace)
            }

            9 -> {
                val owner = p1 as LayoutNode
                val visitor = captured as NodeVisitor
                // A node whose placeOrder is Int.MAX_VALUE is skipped entirely, and it contributes
                // no lines.
                if (owner.placeOrder() != Int.MAX_VALUE) {
                    // Dirty alignment lines are recalculated by layoutChildren first, so lineMap
                    // is read only after it is current.
                    if (owner.alignmentLines().dirty) {
                        owner.layoutChildren()
                    }
                    for (entry in owner.alignmentLines().lineMap.entries) {
                        visitor.addAlignmentLine(entry.key as AlignmentLine, (entry.value as Number).toInt(), owner.innerCoordinator())
                    }
                    // Walk the wrapping coordinators up to the visitor's own node.
                    var coordinator = owner.innerCoordinator().wrappedBy!!
                    // The loop stops at the visitor owner's inner coordinator. Each coordinator in
                    // between adds its lines at the positions it reports. If the wrappedBy chain
                    // ends before reaching that coordinator, the !! throws.
                    while (coordinator != (visitor.owner as LayoutNode).innerCoordinator()) {
                        for (line in visitor.linesFor(coordinator).keys) {
                            visitor.addAlignmentLine(line as AlignmentLine, visitor.positionFor(coordinator, line), coordinator)
                        }
                        coordinator = coordinator.wrappedBy!!
                    }
                }
            }

            10 -> {
                (captured as ObserverList).add(p1 as ModifierEvent)
                // Always reports true after adding the event.
                return true
            }

            11 -> {
                (captured as LayoutNodeChain).attachChild(p1 as Change)
            }

            12 -> {
                val event = p1 as PointerEvent
                val node = captured as PointerEventNode
                if (node.isAttached) {
                    // The launch happens only while the node is attached, and it runs in the
                    // node's own coroutine scope.
                    Coroutines.launch(node.coroutineScope(), null, null, SuspendSwitchLambda(node, event, null, 23), 3)
                }
            }

            13 -> return (p1 as AttachedNode).measureWith((captured as MeasureArgs).value)
            14 -> {
                val scope = p1 as MeasureScope
                val host = (captured as HostView).host
                // When no insets are active, no rulers are provided at all.
                if (host.insetsListener.activeInsets.size() > 0) {
                    val defaults = InsetTypes.defaults
                    val size = scope.coordinates().size()
                    val states = host.insetsListener.states
                    // The size is packed as width in the high and height in the low 32 bits.
                    val width = (size shr 32).toInt()
                    // For example, a packed value of 0x00000064000000C8 gives a width of 100 from
                    // the high half and a height of 200 from the low half.
                    val height = (size and 0xffffffffL).toInt()
                    for (key in InsetTypes.all) {
                        // Every type in InsetTypes.all must have a state; a missing one makes the
                        // !! throw.
                        val state = states.get(key)!! as InsetState
                        val type = key as InsetType
                        InsetTypes.provide(scope, type.rulers, state.insets, width, height)
                        // Current and maximum rulers are always provided, but the source and
                        // target rulers are provided only while that inset type is animating.
                        if (state.isAnimating.value as Boolean) {
                            InsetTypes.provide(scope, state.sourceRulers, state.sourceInsets, width, height)
                            InsetTypes.provide(scope, state.targetRulers, state.targetInsets, width, height)
                        }
                        InsetTypes.provide(scope, type.maxRulers, state.maxInsets, width, height)
                    }
                    val rectStates = host.insetsListener.rectStates
                    if (rectStates.isNotEmpty()) {
                        val rulers = host.insetsListener.rulers
                        val content = rectStates.content
                        val count = rectStates.size
                        var index = 0
                        // Rect states and rulers are paired by index, so rulers needs at least as
                        // many entries as rectStates. Each rect's four edges go to the matching
                        // ruler's four sides.
                        while (index < count) {
                            val state = content[index] as MutableState<*>
                            val ruler = rulers.get(index) as InsetIndex
                            val value = state.value as Rect
                            scope.provide(ruler.left(), value.left)
                            scope.provide(ruler.top(), value.top)
                            scope.provide(ruler.right(), value.right)
                            scope.provide(ruler.bottom(), value.bottom)
                            index++
                        }
                    }
                }
            }

            15 -> {
                val item = p1 as Item
                return (captured as Resolver).resolve(item.key)
            }

            16 -> return StringResources.get(p1 as Item, captured as Resources)
            17 -> return DisposableLambda(11, captured as Holder)

            18 -> {
                // compareAndSet lets only the first call that flips the shared flag resume the
                // continuation. Later calls do nothing while the flag stays true.
                if (ResumeGuard.resumed.compareAndSet(false, true)) {
                    (captured as Resumable).resume(Unit)
                }
            }

            19 -> {
                val owner = p1 as Owner
                val callbacks = captured as Callbacks
                // The snapshot is taken before the callback is looked up. When no callback is set,
                // nothing is delivered.
                val snapshot = owner.current().snapshot()
                callbacks.callback?.invoke(snapshot, owner.current().payload as Payload)
            }

            20 -> {
                val subscription = p1 as Subscription
                val handle = subscription.handle
                // The handle is released and then cleared, so a second call does not release it
                // again.
                if (handle != null) {
                    subscription.release(handle)
                    subscription.handle = null
                }
                val registry = captured as Registry
                val entries = registry.entries
                val items = entries.items
                val size = entries.size
                var index = 0
                // Find the subscription's position, -1 when it is not registered.
                while (true) {
                    if (index >= size) {
                        index = -1
                        break
                    }
                    // Comparison is by equals, so the first matching entry is the one removed.
                    if (items[index] as Attachable? == subscription) {
                        break
                    }
                    index++
                }
                if (index >= 0) {
                    entries.removeAt(index)
                }
                // onEmpty runs whenever the list is empty after this call, including when the
                // subscription was not registered and the list was already empty.
                if (entries.size == 0) {
                    registry.onEmpty.invoke()
                }
            }

            21 -> {
                (captured as ScheduledTask).cancel(false)
            }

            22 -> {
                val node = p1 as TreeNode
                val traversalState: TraversalResult
                // Detached nodes are not walked into; the traversal skips their subtree and
                // continues with the rest.
                if (!node.modifierNode.isAttached) {
                    traversalState = TraversalResult.SkipSubtreeAndContinueTraversal
                } else {
                    val child = node.child
                    if (child != null) {
                        // The child is checked with a fresh visitor of the same variant. Its
                        // subtree is traversed only if that check returns ContinueTraversal.
                        val visitor = SwitchLambda(22, captured as Visitor)
                        if (visitor.invoke(child) == TraversalResult.ContinueTraversal) {
                            NodeUtils.traverse(child, visitor)
                        }
                    }
                    // The links are cleared whether or not a child existed, which detaches this
                    // node from the tree.
                    node.child = null
                    node.parent = null
                    traversalState = TraversalResult.ContinueTraversal
                }
                return traversalState
            }

            23 -> {
                val drawStep = p1 as DrawStep
                (captured as Animation).invoke(drawStep)
                // The animation acts on the draw step before the content is drawn.
                drawStep.drawContent()
            }

            24 -> {
                val layer = p1 as GraphicsLayer
                val scale = captured as Scale
                val alpha = scale.alpha
                // Alpha is multiplied rather than replaced, so a layer alpha of 0.8 with a scale
                // alpha of 0.5 gives 0.4. The rotations and camera distance overwrite the existing
                // values.
                layer.setAlpha(layer.alpha() * alpha)
                layer.setRotationX(scale.rotationX)
                layer.setRotationY(scale.rotationY)
                layer.setRotationZ(scale.rotationZ)
                layer.setCameraDistance(scale.cameraDistance)
            }

            // The types are compared by identity, not by equals.
            25 -> return (p1 as ProfileRecord).type === captured as ContentType
            26 -> {
                val layer = p1 as GraphicsLayer
                val properties = captured as LayerProperties
                layer.setScaleX(properties.scaleX)
                layer.setScaleY(properties.scaleY)
                layer.setTranslationX(properties.translationX)
                layer.setAlpha(properties.alpha)
                val elevation = properties.elevation
                // Elevation, corner radius and compositing strategy are written only when they
                // differ, and each change sets its own bit in mutatedFields. The other properties
                // go through setters on every call.
                if (layer.elevation != elevation) {
                    layer.mutatedFields = layer.mutatedFields or 0x400
                    layer.elevation = elevation
                }
                val cornerRadius = properties.cornerRadius
                if (layer.cornerRadius != cornerRadius) {
                    layer.mutatedFields = layer.mutatedFields or 0x800
                    layer.cornerRadius = cornerRadius
                }
                layer.setTranslationY(properties.translationY)
                layer.setRotationX(properties.rotationX)
                layer.setRotationY(properties.rotationY)
                // Any render effect on the layer is cleared on every call.
                layer.setRenderEffect(null)
                layer.setRotationZ(properties.rotationZ)
                layer.setCameraDistance(properties.cameraDistance)
                val compositingStrategy = properties.compositingStrategy
                if (layer.compositingStrategy != compositingStrategy) {
                    layer.mutatedFields = layer.mutatedFields or 0x80000
                    layer.compositingStrategy = compositingStrategy
                }
            }

            // Only a non-null argument cancels the signal.
            27 -> if (p1 != null) {
                (captured as CancellationSignal).cancel()
            }

            else -> Utils.setValue(p1 as PropertyReceiver, (captured as Config).value)
        }
        // Bodies without their own return end here with Unit.
        return Unit
    }
}
