/*
 * Calls Compose's LazyColumn through a method handle that is resolved once, when the object is
 * first used, so callers supply the composer and the masks. b does not forward the caller's
 * default mask. It derives its own from which arguments are null or false, moves reverseLayout to
 * the fourth slot and fills userScrollEnabled with true, which matches LazyColumn's own parameter
 * order.
 */
package t9

import androidx.compose.foundation.OverscrollEffect
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

/** Obfuscated LazyDslKt (R8 moved it into the app's package t9): LazyColumn. */
object x_2 {
    private val int = Int::class.javaPrimitiveType!!
    private val boolean = Boolean::class.javaPrimitiveType!!

    /**
     * findStatic needs this exact parameter list; if LazyDslKt or a LazyColumn of this shape is
     * absent, the lookup throws and initialising the object fails.
     */
    private val lazyColumn: MethodHandle = MethodHandles.publicLookup().findStatic(
        Class.forName("androidx.compose.foundation.lazy.LazyDslKt"), "LazyColumn",
        MethodType.methodType(
            Void.TYPE, Modifier::class.java, LazyListState::class.java, PaddingValues::class.java, boolean,
            Arrangement.Vertical::class.java, Alignment.Horizontal::class.java, FlingBehavior::class.java, boolean,
            OverscrollEffect::class.java, Function1::class.java, Composer::class.java, int, int
        )
    )

    /**
     * LazyColumn(modifier, state, contentPadding, verticalArrangement, horizontalAlignment, flingBehavior,
     * reverseLayout, overscrollEffect, content). R8 dropped userScrollEnabled (always its default, true) and
     * moved reverseLayout; the callers' default mask counts those positions, so the real one is made from the
     * arguments left at null (or false) here.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun b(
        modifier: Modifier?,
        state: LazyListState?,
        contentPadding: PaddingValues?,
        verticalArrangement: Arrangement.Vertical?,
        horizontalAlignment: Alignment.Horizontal?,
        flingBehavior: FlingBehavior?,
        reverseLayout: Boolean,
        overscrollEffect: OverscrollEffect?,
        content: Function1<*, *>?,
        composer: Composer,
        changed: Int,
        default: Int
    ) {
        // Bit n marks target position n as defaulted: a null argument, reverseLayout false, and
        // always bit 7 for userScrollEnabled. With only state and content given and reverseLayout
        // false, bits 0 and 2 to 8 are set, giving 509; content at position 9 is never marked.
        val defaults = listOf(
            0 to (modifier == null), 1 to (state == null), 2 to (contentPadding == null), 3 to !reverseLayout,
            4 to (verticalArrangement == null), 5 to (horizontalAlignment == null), 6 to (flingBehavior == null),
            7 to true, 8 to (overscrollEffect == null)
        ).fold(0) { mask, (position, isDefault) -> if (isDefault) mask or (1 shl position) else mask }
        // reverseLayout moves ahead of verticalArrangement and true fills position 7;
        // invokeWithArguments boxes the primitives and adapts them back to int and boolean for the
        // handle.
        lazyColumn.invokeWithArguments(
            modifier, state, contentPadding, reverseLayout, verticalArrangement, horizontalAlignment, flingBehavior,
            true, overscrollEffect, content, composer, changed, defaults
        )
    }
}
