/*
 * Performs one seek on the player as a no-argument function value: back by seekBackSeconds for
 * kind 0, forward by seekForwardSeconds otherwise. It then stores the player's resulting position
 * in positionHolder and increments actionCount.
 */
package app.iptv.player

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import app.iptv.AppSettingsState
import app.iptv.ui.getActionCount
import app.iptv.ui.setActionCount
import app.iptv.ui.setPosition
import y0.d1_2

class SeekCommand(
    private val player: ExoPlayer,
    private val seekOptions: AppSettingsState,
    private val positionHolder: d1_2,
    private val actionCount: MutableState<Int>,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        // kind 0 seeks backward, any other kind seeks forward
        when (kind) {
            0 -> {
                // Example: position 3000 ms, seekBackSeconds 10 gives −7000, which is clamped to
                // 0.
                val newPosition = (player.currentPosition - seekOptions.seekBackSeconds * 1000L).coerceAtLeast(0L)
                player.seekTo(newPosition)
                setPosition(positionHolder, player.currentPosition.coerceAtLeast(0L))
                setActionCount(actionCount, getActionCount(actionCount) + 1)
            }

            else -> {
                // A duration not above zero removes the upper bound.
                val limit = player.duration.takeIf { it > 0L } ?: Long.MAX_VALUE
                val newPosition = (player.currentPosition + seekOptions.seekForwardSeconds * 1000L).coerceAtMost(limit)
                player.seekTo(newPosition)
                setPosition(positionHolder, player.currentPosition.coerceAtLeast(0L))
                setActionCount(actionCount, getActionCount(actionCount) + 1)
            }
        }
    }
}
