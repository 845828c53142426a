/*
 * A single Function1 class serves five unrelated callbacks, and caseIndex picks which one runs.
 * The five captures are cast to case-specific types only when invoke runs, so captures that do not
 * match the case fail with ClassCastException at call time. Case 0 registers an activity-result
 * launcher as a disposable effect, and case 1 draws a text cursor line over the content. Case 2
 * dispatches a navigation entry together with the back-stack slice added since the previous call,
 * and case 3 fills an input session config. Any other index polls a fling channel and updates
 * shared Ref values.
 */
package app.core

import activity.ResultRegistry
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import app.data.ProfileState
import app.dispatch.DispatchFunction2
import app.dispatch.QueueChecker
import kotlin.Unit
import common.EmptyList
import compat.ParcelableReader
import contracts.ResultContract
import drawing.ContentDrawScope
import drawing.NodeLocals
import editing.CursorStyle
import editing.InputSession
import editing.SessionConfig
import effects.DisposeAction
import geometry.Rect
import animation.FlingAnimator
import gestures.ScrollMath
import animation.ScrollResult
import gestures.ScrollingLogic
import graphics.Brush
import graphics.DrawCanvas
import graphics.PaintFactory
import graphics.PaintWrapper
import kotlin.jvm.internal.Ref
import navigation.NavEntry
import navigators.Navigator
import platform.PlatformLocals
import platform.PlatformService
import ranges.RangeConstants
import results.RegisteredCallback
import results.RegisteredLauncher
import results.ResultParcel
import runtime.DisposableEffectScope
import runtime.MutableState
import sequences.GeneratedSequence
import sequences.SequenceUtils
import sequences.SequenceWrapper
import text.EditOptions
import text.MessageEnvelope
import text.OffsetMapping
import textfield.CursorSizes
import textfield.TextFieldState
import tracking.TrackerPair
import velocity.AxisTracker

/**
 * Captures are positional, and their meaning depends only on caseIndex. The arg given to invoke is
 * the case's own input: an effect scope, draw scope, nav entry, session config or Float.
 */
class MultiActionLambda(
    val firstCapture: Any?,
    val secondCapture: Any?,
    val thirdCapture: Any?,
    val fourthCapture: Any?,
    val fifthCapture: Any?,
    val caseIndex: Int
) : Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        val caseIdx = caseIndex
        val unit = Unit.INSTANCE
        val noService: PlatformService? = null
        val fifth = fifthCapture
        val fourth = fourthCapture
        val third = thirdCapture
        val second = secondCapture
        val first = firstCapture
        when (caseIdx) {
            0 -> {
                val holder = first as LauncherHolder
                val registry = second as ResultRegistry
                val key = third as String
                val contract = fourth as ResultContract
                val callbackState = fifth as MutableState
                val effectScope = arg as DisposableEffectScope
                // currentCallback.value is read again at each delivery below, so results reach
                // whatever lambda the state holds at that moment.
                val callbackHolder = ProfileState(21, callbackState)
                val currentCallback = callbackHolder.captured as MutableState
                val pendingBundle: Bundle = registry.pendingResults
                val codeToKey = registry.codeToKey
                val parsedResults = registry.parsedPendingResults
                val keyToCode = registry.keyToCode
                // A key keeps its request code across re-registration; only a key without a code
                // gets a new one. Both maps are written together so that they stay inverse to each
                // other.
                if (keyToCode.get(key) as Int? == null) {
                    // Take the first generated code that no other key uses yet.
                    val seed = QueueChecker(9)
                    // Values are pulled from the generated sequence until one is not already a key
                    // of codeToKey. If the sequence runs out first, NoSuchElementException is
                    // thrown.
                    val iterator = (SequenceUtils.wrap(
                        GeneratedSequence(
                            seed,
                            1,
                            DispatchFunction2(9, seed)
                        )
                    ) as SequenceWrapper).iterator()
                    var number: Number
                    do {
                        if (!iterator.hasNext()) {
                            throw NoSuchElementException("Sequence contains no element matching the predicate.")
                        }
                        number = iterator.next() as Number
                    } while (codeToKey.containsKey(number.toInt()))
                    val code = number.toInt()
                    codeToKey.put(code, key)
                    keyToCode.put(key, code)
                }
                // Registering again with the same key replaces the earlier callback.
                registry.keyToCallback.put(key, RegisteredCallback(callbackHolder, contract))
                // A result parsed before this callback existed is delivered once and then removed,
                // so a later registration does not receive it again.
                if (parsedResults.containsKey(key)) {
                    val parsed = parsedResults.get(key)
                    parsedResults.remove(key)
                    (currentCallback.value as Function1<Any?, Any?>).invoke(parsed)
                }
                val restored: Any?
                if (Build.VERSION.SDK_INT >= 34) {
                    restored = ParcelableReader.read(key, pendingBundle)
                } else {
                    val parcelClass = ResultParcel::class.java
                    val parcelable: Parcelable? = pendingBundle.getParcelable(key)
                    restored = if (parcelClass.isInstance(parcelable)) {
                        parcelable
                    } else {
                        null
                    }
                }
                val result = restored as ResultParcel?
                if (result != null) {
                    // The raw result is removed before parsing, so it counts as consumed even if
                    // parsing or the callback throws.
                    pendingBundle.remove(key)
                    val code = result.code
                    val output = contract.parseResult(result.payload, code)
                    (currentCallback.value as Function1<Any?, Any?>).invoke(output)
                }
                holder.launcher = RegisteredLauncher(registry, key, contract)
                // The returned dispose action captures the holder whose launcher was just set.
                return DisposeAction(4, holder)
            }

            1 -> {
                val cursorStyle = first as CursorStyle
                val offsetMapping = second as OffsetMapping
                val textValue = third as MessageEnvelope
                val fieldState = fourth as TextFieldState
                val brush = fifth as Brush
                val drawScope = arg as ContentDrawScope
                // The content is drawn first so that the cursor line lands on top of it.
                drawScope.drawContent()
                val canvasScope = drawScope.canvasScope
                val alpha = cursorStyle.blink.alpha()
                // A zero blink alpha skips only the cursor; the content above has already been
                // drawn.
                if (alpha != 0.0f) {
                    val selection = textValue.range
                    val rangeMarker = RangeConstants.marker
                    // The upper 32 bits of the packed range give the original offset. It is mapped
                    // into transformed-text space before the layout is asked for a cursor rect.
                    val offset = offsetMapping.originalToTransformed((selection shr 32).toInt())
                    val layout = fieldState.layoutResult()
                    // With no layout yet, the cursor falls back to an empty rect at the origin.
                    val cursorRect: Rect = if (layout != null) {
                        layout.textLayout.cursorRect(offset)
                    } else {
                        Rect(0.0f, 0.0f, 0.0f, 0.0f)
                    }
                    // The thickness in pixels is floored and then raised to at least 1, so 2.7px
                    // becomes 2 and 0.4px becomes 1.
                    var strokeWidth = Math.floor(drawScope.toPx(CursorSizes.thickness).toDouble()).toFloat()
                    if (strokeWidth < 1.0f) {
                        strokeWidth = 1.0f
                    }
                    val left = cursorRect.left
                    var lineX = strokeWidth / 2
                    var centerX = left + lineX
                    // The canvas width is the float stored in the high 32 bits of the packed size.
                    // The line center is clamped so the whole stroke stays inside the canvas. For
                    // example, with width 100 and stroke 2, a cursor left of 99.5 gives a center
                    // of 100.5, which is clamped to maxX = 99.
                    val maxX = java.lang.Float.intBitsToFloat((canvasScope.size() shr 32).toInt()) - lineX
                    if (centerX > maxX) {
                        centerX = maxX
                    }
                    // When the center falls below half the stroke width, lineX keeps that half
                    // width, which pins the line to the left edge. For example, left -3 with
                    // stroke 2 gives center -2, and lineX stays 1.
                    if (!(centerX < lineX)) {
                        lineX = centerX
                    }
                    // Odd widths sit on a half pixel, even widths on a whole one.
                    val pixelX: Float = if (strokeWidth.toInt() % 2 == 1) {
                        // For example, a 1px stroke at x 10.3 is drawn at 10.5, while a 2px stroke
                        // at 10.3 goes to the else branch and rounds to 10.
                        Math.floor(lineX.toDouble()).toFloat() + 0.5f
                    } else {
                        Math.rint(lineX.toDouble()).toFloat()
                    }
                    val top = cursorRect.top
                    // Both end points pack x in the high 32 bits and y in the low 32 bits. The
                    // line runs vertically from the rect's top to its bottom at the snapped x.
                    val start =
                        (java.lang.Float.floatToRawIntBits(pixelX).toLong() shl 32) or
                            (java.lang.Float.floatToRawIntBits(top).toLong() and 0xffffffffL)
                    val bottom = cursorRect.bottom
                    val end =
                        (java.lang.Float.floatToRawIntBits(pixelX).toLong() shl 32) or
                            (java.lang.Float.floatToRawIntBits(bottom).toLong() and 0xffffffffL)
                    val canvas: DrawCanvas = canvasScope.drawParams.canvas
                    // The stroke paint is cached on the canvas scope and created only once, with
                    // style 1. On later draws, each field below is written only when it differs
                    // from the wanted value.
                    var paint: PaintWrapper? = canvasScope.strokePaint
                    if (paint == null) {
                        paint = PaintFactory.create()
                        paint.updateStyle(1)
                        canvasScope.strokePaint = paint
                    }
                    val nativePaint: Paint = paint.nativePaint
                    // The brush receives the blink alpha and canvas size, so the cursor fades with
                    // the blink.
                    brush.applyTo(alpha, canvasScope.size(), paint)
                    if (paint.filter != null) {
                        paint.updateFilter(null)
                    }
                    if (paint.mode != 3) {
                        paint.updateMode(3)
                    }
                    if (nativePaint.strokeWidth != strokeWidth) {
                        paint.updateStrokeWidth(strokeWidth)
                    }
                    if (nativePaint.strokeMiter != 4.0f) {
                        nativePaint.strokeMiter = 4.0f
                    }
                    if (paint.cap() != 0) {
                        paint.updateCap(0)
                    }
                    if (paint.join() != 0) {
                        paint.updateJoin(0)
                    }
                    if (!nativePaint.isFilterBitmap) {
                        paint.updateQuality(1)
                    }
                    canvas.drawLine(start, end, paint)
                }
                return unit
            }

            2 -> {
                val handled = first as Ref.BooleanRef
                val entries = second as ArrayList<Any?>
                val nextIndex = third as Ref.IntRef
                val navigator = fourth as Navigator
                val args = fifth as Bundle?
                val entry = arg as NavEntry
                // The shared flag is set to true on every call, whether or not the entry is found.
                handled.element = true
                val indexOf = entries.indexOf(entry)
                val added: List<*>
                // The entries from the shared cursor up to and including this entry become the
                // added list, and the cursor moves past the entry. For example, cursor 0 with the
                // entry at index 2 hands out entries 0 to 2 and sets the cursor to 3. An entry not
                // in the list gives an empty list and leaves the cursor unchanged.
                if (indexOf != -1) {
                    val from = nextIndex.element
                    val to = indexOf + 1
                    added = entries.subList(from, to)
                    nextIndex.element = to
                } else {
                    added = EmptyList.INSTANCE
                }
                navigator.dispatch(entry.destination, args, entry, added)
                return unit
            }

            3 -> {
                val textValue = first as MessageEnvelope
                val session = second as InputSession
                val options = third as EditOptions
                val collector = fourth as ForwardingCollector
                val callback = fifth as Function1<Any?, Any?>
                val config = arg as SessionConfig
                // The captured text, options, collector and callback are copied into the config on
                // every call. With no node, both states and the service are set to null.
                val node = session.node
                config.textValue = textValue
                config.options = options
                config.collector = collector
                config.callback = callback
                config.primaryState = node?.primaryState
                config.secondaryState = node?.secondaryState
                // The platform service is read from the node's locals only when a node exists.
                config.service = if (node != null) NodeLocals.currentValueOf(node, PlatformLocals.serviceLocal) as PlatformService? else noService
                return unit
            }

            else -> {
                val animator = first as FlingAnimator
                val lastDelta = second as Ref.ObjectRef<Any?>
                val consumed = third as Ref.FloatRef
                val logic = fourth as ScrollingLogic
                val changed = fifth as Ref.BooleanRef
                val floatValue = (arg as Float).toFloat()
                // A null event leaves every Ref untouched and makes the call return false.
                val delta = FlingAnimator.pollEvent(animator.channel)
                if (delta != null) {
                    // The offset packs x in the high 32 bits and y in the low 32 bits. Each axis
                    // feeds its own velocity tracker with the event time.
                    val trackers = animator.trackers as TrackerPair
                    val time = delta.time
                    val offset = delta.offset
                    (trackers.first as AxisTracker).addPoint(java.lang.Float.intBitsToFloat((offset shr 32).toInt()), time)
                    (trackers.second as AxisTracker).addPoint(java.lang.Float.intBitsToFloat((offset and 0xffffffffL).toInt()), time)
                    // The event is folded into the running total in lastDelta. consumed then takes
                    // that total's value along the scroll axis, reversed if the logic calls for
                    // it.
                    val combined = (lastDelta.element as ScrollResult).combine(delta)
                    lastDelta.element = combined
                    consumed.element = logic.reverseIfNeeded(logic.axisValue(combined.offset))
                    // changed is false only when the new consumed value minus the argument counts
                    // as zero for ScrollMath.isZero.
                    changed.element = !ScrollMath.isZero(consumed.element - floatValue)
                }
                return delta != null
            }
        }
    }
}
