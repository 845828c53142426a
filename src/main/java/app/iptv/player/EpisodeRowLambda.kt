/*
 * A one-argument lambda with two behaviours chosen by the constructor. Variant 0 fills a lazy
 * items scope with one item per list entry and hands each item's content the target, flag, action
 * and select callback. Variant 1 is a key handler: Up, Down and Tab move focus, or for Down with
 * an action set, run that action. Confirm keys run the confirm callback, acting keys may also hide
 * the keyboard, and the return value reports whether the key was handled.
 */
package app.iptv.player

import g2.KeyCodes
import g2.Keys
import kotlin.jvm.internal.Lambda

class EpisodeRowLambda : Lambda<Any?>, Function1<Any?, Any?> {
    /**
     * The list constructor sets 0 and the key constructor sets 1. payload, state and callback hold
     * different types per variant, and invoke casts them accordingly.
     */
    val variant: Int
    val payload: Any?
    val state: Any?
    val flag: Boolean
    val action: Function0<Any?>?
    val callback: Function<*>?

    constructor(
        items: List<*>,
        target: app.iptv.PlaybackTarget?,
        flag: Boolean,
        action: Function0<Any?>?,
        onSelect: Function1<Any?, Any?>?
    ) : super(1) {
        variant = 0
        payload = items
        state = target
        this.flag = flag
        this.action = action
        callback = onSelect
    }

    override fun invoke(p1: Any?): Any? {
        return when (variant) {
            0 -> {
                val scope = p1 as z.LazyItemsScope
                val list = payload as List<*>
                val item = state as app.iptv.PlaybackTarget?
                val onSelect = callback as Function1<Any?, Any?>?
                val size = list.size
                // The key and type lambdas wrap the same list with different integer arguments.
                // The item count is the list size, so an empty list adds no items.
                val keyLambda = app.playback.IndexedListLambda(list, 15, false)
                val typeLambda = app.playback.IndexedListLambda(list, 16, false)
                val content = app.playback.EpisodeItemContent(list, item, flag, action, onSelect)
                scope.items(size, keyLambda, typeLambda, runtime.compose.ComposableBlock(content, true, 802480018))
                Unit
            }
            else -> {
                val event = (p1 as g2.KeyEventHolder).nativeEvent
                val onConfirm = callback as Function0<Any?>?
                val keyboard = payload as p2.KeyboardController?
                val result: Boolean
                // With the flag set, only Tab is handled here
                if (flag && !Keys.same(KeyCodes.fromCode(event.keyCode), Keys.tab)) {
                    result = false
                } else {
                    val key = KeyCodes.fromCode(event.keyCode)
                    // Down maps to move value 6, Up to 5, and Tab to 1, or to 2 with Shift held;
                    // any other key leaves move null.
                    val isDown = Keys.same(key, Keys.down)
                    var handled = true
                    val move: t1.FocusMove?
                    if (isDown) {
                        move = t1.FocusMove(6)
                    } else if (Keys.same(key, Keys.up)) {
                        move = t1.FocusMove(5)
                    } else if (Keys.same(key, Keys.tab)) {
                        val direction = if (event.isShiftPressed) 2 else 1
                        move = t1.FocusMove(direction)
                    } else {
                        move = null
                    }
                    if (move != null) {
                        // Only events whose eventType is 2 act; other event types for these keys
                        // still leave handled true, so they are reported as consumed.
                        if (KeyCodes.eventType(event) == 2) {
                            val direction = move.value
                            val onNext = action
                            // Down with an action set runs the action instead of moving focus,
                            // hiding the keyboard first. Otherwise moveFocus runs, and the
                            // keyboard is hidden only when it returns true.
                            if (direction == 6 && onNext != null) {
                                if (keyboard != null) {
                                    (keyboard as p2.KeyboardControllerImpl).hide()
                                }
                                onNext.invoke()
                            } else if ((state as t1.FocusController).moveFocus(direction, true) && keyboard != null) {
                                (keyboard as p2.KeyboardControllerImpl).hide()
                            }
                        }
                    } else if (onConfirm != null && (Keys.same(KeyCodes.fromCode(event.keyCode), Keys.confirm)
                                || Keys.same(KeyCodes.fromCode(event.keyCode), Keys.altConfirm))) {
                        // A confirm or alternate-confirm key runs onConfirm on eventType 2 after
                        // hiding the keyboard. When onConfirm is null, these keys fall through to
                        // the unhandled branch.
                        if (KeyCodes.eventType(event) == 2) {
                            if (keyboard != null) {
                                (keyboard as p2.KeyboardControllerImpl).hide()
                            }
                            onConfirm.invoke()
                        }
                    } else {
                        handled = false
                    }
                    result = handled
                }
                result
            }
        }
    }

    /**
     * Key-handler form: payload holds the keyboard controller, state the focus object that
     * moveFocus is called on, and callback the confirm action.
     */
    constructor(
        flag: Boolean,
        action: Function0<Any?>?,
        keyboard: p2.KeyboardController?,
        focus: t1.FocusHandler?,
        onConfirm: Function0<Any?>?
    ) : super(1) {
        variant = 1
        this.flag = flag
        this.action = action
        payload = keyboard
        state = focus
        callback = onConfirm
    }
}
