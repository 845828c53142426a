package app.playback

import y0.*

// Scrolls the pager one page back or forward, wrapping around at both ends
suspend fun carouselStepCoroutine(direction: Int, pagerState: c0.g0_2, itemsState: y0.w0_2) {
    val current = pagerState.currentPage
    if ((itemsState.value as List<*>).isEmpty()) return
    if (direction < 0) {
        val count = (itemsState.value as List<*>).size
        // Adding count before the modulo keeps index 0 from going negative, so it wraps to count -
        // 1.
        val previous = (current - 1 + count) % count
        pagerState.animateScrollToPage(previous)
    } else {
        // An empty list returns early above, so neither branch divides by zero.
        val next = (current + 1) % (itemsState.value as List<*>).size
        pagerState.animateScrollToPage(next)
    }
}
