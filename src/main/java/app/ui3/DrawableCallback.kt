/*
 * Bridges a drawable's callbacks to the painter: invalidation bumps its redraw counter and
 * refreshes the stored intrinsic size, while scheduling posts or removes runnables on
 * MAIN_HANDLER.
 */
package app.ui3

import android.graphics.drawable.Drawable

internal class DrawableCallback(private val painter: DrawablePainter) : Drawable.Callback {
    override fun invalidateDrawable(d: Drawable) {
        // onDraw reads this counter, so each increment makes Compose redraw the painter.
        painter.invalidateCount.value++
        // Update the intrinsic size to reflect the painter's drawable size
        painter.drawableIntrinsicSize.value = painter.drawable.intrinsicSize
    }

    override fun scheduleDrawable(d: Drawable, what: Runnable, time: Long) {
        MAIN_HANDLER.value.postAtTime(what, time)
    }

    override fun unscheduleDrawable(d: Drawable, what: Runnable) {
        MAIN_HANDLER.value.removeCallbacks(what)
    }
}
