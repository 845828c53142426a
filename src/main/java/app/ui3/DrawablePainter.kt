package app.ui3

import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asAndroidColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.roundToInt

public class DrawablePainter(
    final val drawable: Drawable,
) : Painter(), RememberObserver {

    /**
     * This count gets invalidated whenever [Drawable.Callback.invalidateDrawable] is called.
     * Doing this forces a re-read whenever this value is read and scheduled for repaint.
     * see [DrawablePainter.onDraw]
     */
    @JvmField
    val invalidateCount = mutableStateOf(0)

    /**
     * Store the intrinsic size of the drawable as a Compose [State]. This is then exposed via
     * [intrinsicSize].
     */
    @JvmField
    val drawableIntrinsicSize = mutableStateOf(drawable.intrinsicSize)

    /**
     * Kept as a field because a Drawable holds its callback only weakly; without this reference it
     * could be collected and invalidations lost.
     */
    private val callback: Lazy<DrawableCallback> = lazy {
        DrawableCallback(this)
    }

    init {
        // Update the drawable's bounds. We use the intrinsic size, if it has one.
        val intrinsicWidth = drawable.intrinsicWidth
        val intrinsicHeight = drawable.intrinsicHeight
        // Negative intrinsic dimensions mean the drawable has no intrinsic size, so its bounds are
        // only set at draw time.
        if (intrinsicWidth >= 0 && intrinsicHeight >= 0) {
            drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
    }

    override fun onRemembered() {
        // The callback is attached before start() so the first scheduled frames already reach this
        // painter.
        drawable.callback = callback.value
        drawable.setVisible(true, true)
        if (drawable is Animatable) drawable.start()
    }

    override fun onAbandoned() {
       // An abandoned painter was never remembered, but gets the same teardown.
       onForgotten()
    }

    override fun onForgotten() {
        if (drawable is Animatable) drawable.stop()
        drawable.setVisible(false, false)
        // Clearing the callback stops invalidations from reaching a painter that is no longer in
        // composition.
        drawable.callback = null
    }

    override fun applyAlpha(alpha: Float): Boolean {
        // For example, 0.5 gives 127.5, which rounds to 128; the clamp keeps values outside 0..1
        // within the drawable's range.
        drawable.alpha = alpha.times(255).roundToInt().coerceIn(0, 255)
        return true
    }

    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        drawable.colorFilter = colorFilter?.asAndroidColorFilter()
        return true
    }

    override fun applyLayoutDirection(layoutDirection: LayoutDirection): Boolean {
        return drawable.setLayoutDirection(
            when (layoutDirection) {
                LayoutDirection.Ltr -> View.LAYOUT_DIRECTION_LTR
                LayoutDirection.Rtl -> View.LAYOUT_DIRECTION_RTL
            }
        )
    }

    override val intrinsicSize: Size get() = drawableIntrinsicSize.value

    override fun DrawScope.onDraw() {
        // Size of the area this painter draws into, in pixels
        val drawableWidth = this.size.width
        val drawableHeight = this.size.height

        val canvas = drawContext.canvas

        // Always read the count value to keep track of changes. This allows the users to refresh
        // the painter if the underlying callbacks are scheduled.
        val count = invalidateCount.value

        try {
            canvas.save()

            // Animated images on these sdk versions are sized through the canvas scale
            // instead of the drawable's bounds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Build.VERSION.SDK_INT < Build.VERSION_CODES.S &&
                drawable is AnimatedImageDrawable
            ) {
                // For example, intrinsic 100x50 drawn into 200x200 gives sx = 2 and sy = 4.
                canvas.scale(
                    sx = drawableWidth / this@DrawablePainter.intrinsicSize.width,
                    sy = drawableHeight / this@DrawablePainter.intrinsicSize.height,
                )
            } else {
                // Bounds are whole pixels, so 99.6 becomes 100.
                this@DrawablePainter.drawable.setBounds(
                    0,
                    0,
                    drawableWidth.roundToInt(),
                    drawableHeight.roundToInt()
                )
            }
            drawable.draw(
                canvas.nativeCanvas
            )
        } finally {
            // Restoring in finally undoes the scale even if draw throws.
            canvas.restore()
        }
    }

}
