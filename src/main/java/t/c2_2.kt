/*
 * Lets Java code call NestedScrollScope.scrollBy with the Offset packed into a Long and the source
 * given as an int.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package t

import androidx.compose.foundation.gestures.NestedScrollScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

/**
 * The nested scroll scope that ScrollingLogic hands its scroll blocks (real class:
 * androidx.compose.foundation.gestures.NestedScrollScope), for Java callers: scrollBy is one scroll step of a packed
 * Offset from the given source (1 = user input), through the outer scroll scope.
 */
object c2_2 {
    /**
     * Any source other than 1 counts as a side effect; for example, 2 maps to SideEffect. The
     * Offset that scrollBy returns comes back packed the same way.
     */
    @JvmStatic
    fun scrollBy(scope: Any, delta: Long, source: Int): Long =
        (scope as NestedScrollScope).scrollBy(Offset(delta), if (source == 1) NestedScrollSource.UserInput else NestedScrollSource.SideEffect).packedValue
}
