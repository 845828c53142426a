/*
 * Variant 0 takes a Context, creates an f7.f0_2, attaches the ExoPlayer and sets its controller,
 * focus, layout and keep-screen-on options before returning the view. Any other variant takes an
 * existing f7.f0_2 and returns Unit.
 */
package app.iptv.player

import android.content.Context
import android.view.ViewGroup
import androidx.media3.exoplayer.ExoPlayer
import kotlin.jvm.internal.Lambda

/** Binder partagé state→View pour l'AndroidView du player : création de la vue puis mise à jour. */
class PlayerViewBinder(
    val exoPlayer: ExoPlayer,
    val variant: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (variant) {
            0 -> {
                val context = p1 as Context
                val view = f7.f0_2(context)
                view.setPlayer(exoPlayer)
                view.setUseController(false)
                view.setFocusable(false)
                view.setFocusableInTouchMode(false)
                view.setDescendantFocusability(393216)
                view.setLayoutParams(ViewGroup.LayoutParams(-1, -1))
                view.setKeepScreenOn(true)
                return view
            }
            else -> {
                val playerView = p1 as f7.f0_2
                val target = exoPlayer
                // The identity check calls setPlayer only when a different player is attached.
                // setUseController(false) is applied again on every update.
                playerView.run { if (getPlayer() !== target) setPlayer(target); setUseController(false) }
                return Unit
            }
        }
    }
}
