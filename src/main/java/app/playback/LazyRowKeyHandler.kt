/*
 * Serves as either the item builder for a lazy row or a key handler, chosen by kind. Kinds 0 and 1
 * register one item per list element, with key and content-type mappers and a ContentLambda built
 * from the same list. Kind 2 reads the native Android key event and decides whether it is
 * consumed.
 */
package app.playback

import android.view.KeyEvent
import androidx.compose.ui.input.key.KeyEvent as ComposeKeyEvent
import g2.a_2 as KeyCodes
import g2.d_2 as KeyEvents
import g2.nativeEvent
import kotlin.jvm.internal.Lambda
import androidx.compose.foundation.lazy.LazyListScope as LazyRowScope
import androidx.compose.runtime.MutableState
import i1.h_2 as ItemContentSlot
import z.q as items

class LazyRowKeyHandler private constructor(
    val kind: Int,
    val items: Any?,
    val state: Any?,
    val enabled: Boolean,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    constructor(items: List<*>?, state: HomeViewModel?, enabled: Boolean) : this(0, items, state, enabled)
    constructor(items: List<*>?, enabled: Boolean, state: Function1<Any?, Any?>?) : this(1, items, state, enabled)
    constructor(enabled: Boolean, items: Function0<Any?>?, state: MutableState<*>?) : this(2, items, state, enabled)

    override fun invoke(o: Any?): Any? {
        when (this.kind) {
            0 -> {
                val lazyRow = o as LazyRowScope
                // The cast is non-null, so items must hold a list for kinds 0 and 1.
                val list = items as List<*>
                val viewModel = state as HomeViewModel?
                val count = list.size
                val keyOf = ItemLabelMapper(list, 3, false)
                val contentType = ItemLabelMapper(list, 4, false)
                val itemContent = ContentLambda(list, viewModel, enabled)
                lazyRow.items(count, keyOf, contentType, ItemContentSlot(itemContent, true, 802480018))
                return Unit
            }
            1 -> {
                val lazyRow = o as LazyRowScope
                val list = items as List<*>
                val onOpen = state as Function1<Any?, Any?>?
                val count = list.size
                val keyOf = ItemLabelMapper(list, 17, false)
                val contentType = ItemLabelMapper(list, 18, false)
                // This ContentLambda overload takes the enabled flag before the open callback,
                // unlike kind 0.
                val itemContent = ContentLambda(list, enabled, onOpen)
                lazyRow.items(count, keyOf, contentType, ItemContentSlot(itemContent, true, 802480018))
                return Unit
            }
            else -> {
                val keyEvent: KeyEvent = (o as ComposeKeyEvent).nativeEvent
                val handled: Boolean
                // the action key is consumed unless the state blocks it; the action runs on event type 1
                if (enabled && (state as MutableState<*>).value as Boolean || !KeyCodes.sameKey(KeyEvents.keyOf(keyEvent.keyCode), KeyCodes.actionKey)) {
                    handled = false
                } else {
                    val type = KeyEvents.typeOf(keyEvent)
                    // For the action key, for example with enabled false, every event type returns
                    // true, but items runs only for type 1.
                    handled = true
                    if (type == 1) {
                        (items as Function0<Any?>).invoke()
                    }
                }
                return handled
            }
        }
    }
}
