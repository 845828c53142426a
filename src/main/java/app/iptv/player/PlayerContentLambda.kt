/*
 * Composable lambda that renders PlayerContent with the captured session, id and callbacks,
 * passing y0.q_2.M(changed or 1) instead of the flags it receives.
 */
package app.iptv.player

import app.iptv.PlaybackSession
import app.iptv.ui.PlayerContent
import androidx.compose.runtime.Composer

class PlayerContentLambda(
    val session: PlaybackSession?,
    val id: Long,
    val onPrevious: () -> Unit,
    val onNext: () -> Unit,
    val onSelect: (Long) -> Unit,
    val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) { PlayerContent(session, id, onPrevious, onNext, onSelect, composer, y0.q_2.M(changed or 1)) }
}
