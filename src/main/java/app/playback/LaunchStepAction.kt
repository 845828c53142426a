/*
 * Steps the pager one page through carouselStepCoroutine, which wraps around at both ends. Kind 0
 * steps back and any other kind steps forward.
 */
package app.playback

import y0.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchStepAction(
    val scope: CoroutineScope,
    pagerState: c0.c_2,
    val itemsState: y0.w0_2,
    val kind: Int
) : Function0<Unit> {
    val pagerState: c0.g0_2 = pagerState

    override fun invoke() {
        // Kind 0 steps back, any other kind steps forward
        val direction = if (kind == 0) -1 else 1
        // Each call launches its own coroutine and returns at once. The current page is read only
        // when that coroutine runs.
        scope.launch {
            carouselStepCoroutine(direction, pagerState, itemsState)
        }
    }
}
