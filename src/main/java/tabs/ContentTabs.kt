/*
 * Shows the favourites' tabs in a Compose LazyRow, reached through a method handle resolved once
 * on first use of the object. TabStrip builds its own default mask from which arguments are null
 * or false. It then reorders its arguments into LazyRow's sequence, putting reverseLayout fourth
 * and true in the userScrollEnabled slot. The composer and the changed mask pass through as given.
 */
package tabs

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

/** The favourites' tab row (FavoritesContent) under the name the file gives it: it is LazyRow. */
object ContentTabs {
    private val int = Int::class.javaPrimitiveType!!
    private val boolean = Boolean::class.javaPrimitiveType!!

    /**
     * Resolved by exact signature, with Arrangement.Horizontal and Alignment.Vertical where
     * LazyColumn has their counterparts; a missing class or method throws while the object
     * initialises.
     */
    private val lazyRow: MethodHandle = MethodHandles.publicLookup().findStatic(
        Class.forName("androidx.compose.foundation.lazy.LazyDslKt"), "LazyRow",
        MethodType.methodType(
            Void.TYPE, Modifier::class.java, LazyListState::class.java, PaddingValues::class.java, boolean,
            Arrangement.Horizontal::class.java, Alignment.Vertical::class.java, FlingBehavior::class.java, boolean,
            OverscrollEffect::class.java, Function1::class.java, Composer::class.java, int, int
        )
    )

    /**
     * LazyRow(modifier, state, contentPadding, horizontalArrangement, verticalAlignment, flingBehavior,
     * reverseLayout, overscrollEffect, content), as t9.x_2's LazyColumn: R8 dropped userScrollEnabled (always
     * true) and moved reverseLayout, so the real mask is made from the arguments left at null (or false).
     */
    @JvmStatic
    fun TabStrip(
        modifier: Modifier?,
        state: LazyListState?,
        contentPadding: PaddingValues?,
        horizontalArrangement: Arrangement.Horizontal?,
        verticalAlignment: Alignment.Vertical?,
        flingBehavior: FlingBehavior?,
        reverseLayout: Boolean,
        overscrollEffect: OverscrollEffect?,
        content: Function1<*, *>,
        composer: Composer,
        changed: Int,
        @Suppress("UNUSED_PARAMETER") default: Int
    ) {
        // Each defaulted position sets its bit, and bit 7 is always set. For example, with a
        // modifier and content given, reverseLayout true and everything else null, bits 0 and 3
        // stay clear and the mask is 2+4+16+32+64+128+256 = 502.
        val defaults = listOf(
            0 to (modifier == null), 1 to (state == null), 2 to (contentPadding == null), 3 to !reverseLayout,
            4 to (horizontalArrangement == null), 5 to (verticalAlignment == null), 6 to (flingBehavior == null),
            7 to true, 8 to (overscrollEffect == null)
        ).fold(0) { mask, (position, isDefault) -> if (isDefault) mask or (1 shl position) else mask }
        // The order matches LazyRow's: reverseLayout before horizontalArrangement, true for
        // userScrollEnabled, then overscrollEffect, content, composer and the two masks.
        lazyRow.invokeWithArguments(
            modifier, state, contentPadding, reverseLayout, horizontalArrangement, verticalAlignment, flingBehavior,
            true, overscrollEffect, content, composer, changed, defaults
        )
    }
}
