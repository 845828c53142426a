/*
 * Turns a tap offset into ExoPlayer commands and Compose state updates. It reads the tap's x
 * coordinate from the packed offset and compares it with thirds of the pointer scope's width.
 * Every state write goes through PlayerStateAccess, using the holders passed to the constructor.
 * Only non-live taps also publish the resulting position, mark the overlay visible and increment a
 * counter.
 */
package app.iptv.player

import y0.*
import androidx.media3.exoplayer.ExoPlayer

import app.iptv.ContentType
import app.iptv.MediaEntry
import app.iptv.AppSettingsState as PlayerSettings
import app.iptv.ui.PlayerStateAccess

import kotlin.jvm.internal.Lambda

import y0.d1_2
import y0.w0_2
import u1.a

/**
 * Tap handler for the player surface. For live content a tap toggles playback; otherwise a tap
 * in the left third seeks back, in the right third seeks forward and in the middle toggles playback.
 */
class SeekDragLambda(
    val playbackState: MediaEntry,
    val player: ExoPlayer,
    val seekController: androidx.compose.ui.input.pointer.PointerInputScope,
    val seekConfig: PlayerSettings,
    val playingState: w0_2,
    val seekFlag: w0_2,
    val positionState: d1_2,
    val visibleState: w0_2,
    val countState: w0_2,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(offset: Any?): Any? {
        // The offset is a packed Long; the x coordinate is the float whose bits are the upper 32
        // bits.
        val startX = (offset as u1.d_2).a
        if (playbackState.type == ContentType.LIVE) {
            val player0 = player
            if (player0.isPlaying) {
                PlayerStateAccess.setPlayingState(playingState, true)
                player0.pause()
            } else {
                PlayerStateAccess.setPlayingState(playingState, false)
                player0.play()
            }
            // Only the live path sets seekFlag; non-live taps leave it unchanged.
            PlayerStateAccess.setSeekFlag(seekFlag, true)
        } else {
            // Example: a width of 1080 gives 360, so x = 200 seeks back, x = 800 (more than 720)
            // seeks forward, and x = 500 toggles playback.
            val windowWidth = seekController.size.width / 3f
            if (Float.fromBits((startX shr 32).toInt()) < windowWidth) {
                var prev = player.currentPosition
                // Example: a position of 4000 ms with seekBackSeconds = 10 gives −6000, which is
                // clamped to 0.
                prev -= seekConfig.seekBackSeconds * 1000L
                if (prev < 0L) prev = 0L
                player.seekTo(prev)
            } else if (Float.fromBits((startX shr 32).toInt()) > 2 * windowWidth) {
                // An unknown or non-positive duration becomes Long.MAX_VALUE, so the forward seek
                // is not capped.
                val durMs = player.duration.takeIf { it > 0L } ?: Long.MAX_VALUE
                var nextPos = player.currentPosition + seekConfig.seekForwardSeconds * 1000L
                // Example: a duration of 60000, a position of 55000 and a 10 s step give 65000,
                // which is capped to 60000.
                if (nextPos > durMs) nextPos = durMs
                player.seekTo(nextPos)
            } else {
                val player0 = player
                if (player0.isPlaying) {
                    PlayerStateAccess.setPlayingState(playingState, true)
                    player0.pause()
                } else {
                    PlayerStateAccess.setPlayingState(playingState, false)
                    player0.play()
                }
            }
            // The position is read after the seek or toggle, and a negative value is reported as
            // 0.
            val pos = player.currentPosition
            val cur = if (pos >= 0L) pos else 0L
            PlayerStateAccess.setPosition(positionState, cur)
            PlayerStateAccess.setVisible(visibleState, true)
            // The counter goes up on every non-live tap, including middle-third toggles.
            val newSkip = PlayerStateAccess.getCount(countState)
            PlayerStateAccess.setCount(countState, newSkip + 1)
        }
        return Unit
    }
}
