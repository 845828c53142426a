/*
 * Is the dispose result of a player effect: on dispose it turns off automatic picture-in-picture
 * entry on the activity.
 */
package app.iptv.player

import android.app.Activity
import android.app.PictureInPictureParams
import androidx.compose.runtime.DisposableEffectResult

/** Leaving the player outside picture-in-picture turns the automatic picture-in-picture off again. */
class PipDisposeResult(val inPictureInPicture: Boolean, val activity: Activity?) : DisposableEffectResult {
    override fun dispose() {
        // Without an activity, while in picture-in-picture, or below API 31 (where
        // setAutoEnterEnabled exists), nothing changes.
        if (!inPictureInPicture && activity != null && android.os.Build.VERSION.SDK_INT >= 31) {
            activity.setPictureInPictureParams(PictureInPictureParams.Builder().setAutoEnterEnabled(false).build())
        }
    }
}
