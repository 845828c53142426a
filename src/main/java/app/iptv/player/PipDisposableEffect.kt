/*
 * When not already in picture-in-picture and both the player and the activity are present, sets
 * the activity's picture-in-picture parameters built from the current bounds Rect, which may be
 * null. In every case it returns a PipDisposeResult holding the flag and the activity.
 */
package app.iptv.player

import android.app.Activity
import android.graphics.Rect
import androidx.media3.exoplayer.ExoPlayer
import kotlin.jvm.internal.Lambda
import app.iptv.ui.PlayerComposables
import y0.w0_2

class PipDisposableEffect(
    val inPictureInPicture: Boolean,
    val player: ExoPlayer?,
    val activity: Activity?,
    val boundsState: w0_2
) : Lambda<Any?>(1), Function1<y0.a0_2, Any?> {
    override fun invoke(p1: y0.a0_2): Any? {
        val activity2 = activity
        val inPip = inPictureInPicture
        if (!inPip && player != null && activity2 != null) {
            activity2.setPictureInPictureParams(PlayerComposables.buildPipParams(boundsState.value as Rect?))
        }
        return PipDisposeResult(inPip, activity2)
    }
}
