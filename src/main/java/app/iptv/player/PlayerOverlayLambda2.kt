/*
 * Composable lambda that renders PlayerOverlay with the captured target, time range, index, count
 * and callbacks. The changed argument is not stored, and PlayerOverlay always gets y0.q_2.M(1),
 * whatever flags invoke receives.
 */
package app.iptv.player

import app.iptv.ui.PlayerOverlay
import androidx.compose.runtime.Composer

class PlayerOverlayLambda2(
    val target: t1.u_2,
    val startMs: Long,
    val endMs: Long,
    val enabled: Boolean,
    val index: Int,
    val count: Int,
    val onClick: () -> Unit,
    val onLongClick: () -> Unit,
    val onDismiss: () -> Unit,
    val onResult: (Long) -> Unit,
    changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) { PlayerOverlay(target, startMs, endMs, enabled, index, count, onClick, onLongClick, onDismiss, onResult, composer, y0.q_2.M(1)) }
}
