package app.iptv.player

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import app.iptv.ui.getActionCount
import app.iptv.ui.setActionCount
import app.iptv.ui.setFlag
import app.iptv.ui.setPlaying
import app.iptv.ui.setUserInteracted

/**
 * A single command whose behaviour depends on kind: 0, 1, or anything else.
 */
class PlaybackCommand(
    private val player: ExoPlayer,
    private val playingState: MutableState<Boolean>,
    private val userInteracted: MutableState<Boolean>,
    private val actionCount: MutableState<Int>,
    private val kind: Int
) : () -> Unit {
    // With kind 0 the three states hold other value types than with the other kinds
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> {
                (playingState as MutableState<Int>).value = 0
                userInteracted.value = false
                setFlag(actionCount as MutableState<Boolean>, true)
                player.prepare()
                player.play()
            }

            1 -> {
                // Kind 1 always takes the S path, with no check of the player's state.
                setPlaying(playingState, false)
                setUserInteracted(userInteracted, true)
                setActionCount(actionCount, getActionCount(actionCount) + 1)
                player.play()
            }

            else -> {
                // Otherwise the command toggles on what the player was asked to do, and each branch records which
                // way it went: a channel still buffering or reconnecting does not play yet, and a toggle on
                // isPlaying resumed it instead of pausing, so "Mettre le direct en pause" never turned.
                if (player.playWhenReady) {
                    setPlaying(playingState, true)
                    player.pause()
                } else {
                    setPlaying(playingState, false)
                    player.play()
                }
                // Kinds other than 0 record an interaction and bump the action count.
                setUserInteracted(userInteracted, true)
                setActionCount(actionCount, getActionCount(actionCount) + 1)
            }
        }
    }
}
