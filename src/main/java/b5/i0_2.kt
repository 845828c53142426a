package b5

import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

/**
 * androidx.media3.exoplayer.ExoPlayerImpl, used through ExoPlayer: Q0() is currentPosition, D() playbackState,
 * x() playWhenReady; `m` is its listener set, whose `a(listener)` adds a listener.
 */
typealias i0_2 = ExoPlayer

fun ExoPlayer.Q0(): Long = currentPosition

fun ExoPlayer.D(): Int = playbackState

fun ExoPlayer.x(): Boolean = playWhenReady

val ExoPlayer.m: ExoPlayer get() = this

fun ExoPlayer.a(listener: Player.Listener) = addListener(listener)

/** prepare(): PlaybackCommand and the retry prepare the player again before play(). */
fun ExoPlayer.b() = prepare()
