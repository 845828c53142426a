/*
 * Turns each key-down event into at most one PlayerAction and applies it, returning true only when
 * a non-null action was chosen, so unhandled keys can pass to other handlers. A first `when` on
 * the Android key code picks the action from the current values of controlsVisible, isPlaying and
 * liveNavVisible. A second `when` updates those shared MutableState values and drives the player,
 * seekCallback or actionCallback. Seek steps come from seekOptions, and the new position is
 * written to positionHolder. The handler keeps no state of its own.
 */
package app.iptv.player

import y0.*
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.media3.exoplayer.ExoPlayer
import app.iptv.AppSettingsState
import app.iptv.ContentType
import app.iptv.MediaEntry
import app.iptv.ui.setPosition
import g2.e
import g2.f
import g2.g
import g2.h
import g2.i
import g2.r
import g2.s
import g2.F
import y0.c1_2
import y0.d1_2

/**
 * Implements (KeyEvent) -> Boolean, so an instance can be passed wherever a key handler lambda is
 * expected.
 */
class KeyActionHandler(
    private val stream: MediaEntry?,
    private val player: ExoPlayer?,
    private val seekCallback: (Int) -> Unit,
    private val actionCallback: () -> Unit,
    private val controlsVisible: MutableState<Boolean>,
    private val isPlaying: MutableState<Boolean>,
    private val liveNavVisible: MutableState<Boolean>,
    private val userInteracted: MutableState<Boolean>,
    private val actionCount: MutableState<Int>,
    private val seekOptions: AppSettingsState,
    private val positionHolder: d1_2,
    private val counter: c1_2
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        val nativeEvent = event.nativeKeyEvent
        // Only key-down counts, so a normal press acts once; held-key repeats are filtered further
        // below.
        if (event.type != KeyEventType.KeyDown) return false
        // While controlsVisible is false, any key whose Key value is in this eight-entry set is
        // left unhandled before any action is chosen.
        if (!controlsVisible.value &&
            Key(nativeEvent.keyCode) in setOf(
                Key.g,
                Key.h,
                Key.e,
                Key.f,
                Key.i,
                Key.s,
                Key.F,
                Key.r
            )
        ) {
            return false
        }

        // Snapshots of state taken before the action below changes it; playbackPaused is true when
        // isPlaying holds false.
        val playbackPaused = !isPlaying.value
        val liveNavigationVisible = liveNavVisible.value
        val isLive = stream?.type == ContentType.LIVE
        val pauseKeyAction =
            if (playbackPaused && !liveNavigationVisible) PlayerAction.PAUSE else null
        // Each of these three actions is non-null only when isPlaying and liveNavVisible are both
        // false. LIVE streams switch channel, and other content seeks. Example: isPlaying false,
        // navigation hidden, LIVE stream, key 22 gives NEXT_CHANNEL.
        val channelBackwardAction =
            if (playbackPaused && !liveNavigationVisible) {
                if (isLive) PlayerAction.PREVIOUS_CHANNEL else PlayerAction.SEEK_BACKWARD
            } else {
                null
            }
        val channelForwardAction =
            if (playbackPaused && !liveNavigationVisible) {
                if (isLive) PlayerAction.NEXT_CHANNEL else PlayerAction.SEEK_FORWARD
            } else {
                null
            }

        val action =
            when {
                nativeEvent.keyCode == 23 ||
                    nativeEvent.keyCode == 66 ||
                    nativeEvent.keyCode == 62 ||
                    nativeEvent.keyCode == 160 ->
                    pauseKeyAction
                // For codes 79 and 85 the choice depends only on isPlaying: true gives PLAY and
                // false gives PAUSE. Unlike pauseKeyAction, this branch ignores liveNavVisible.
                nativeEvent.keyCode == 79 || nativeEvent.keyCode == 85 ->
                    if (isPlaying.value) PlayerAction.PLAY else PlayerAction.PAUSE
                nativeEvent.keyCode == 126 -> PlayerAction.PLAY
                nativeEvent.keyCode == 127 -> PlayerAction.PAUSE
                nativeEvent.keyCode == 89 -> channelBackwardAction
                nativeEvent.keyCode == 90 -> channelForwardAction
                // With live navigation shown, one press of code 111 or 4 hides it, and a second
                // press with it hidden calls actionCallback.
                nativeEvent.keyCode == 111 || nativeEvent.keyCode == 4 ->
                    if (liveNavVisible.value) {
                        PlayerAction.HIDE_LIVE_NAVIGATION
                    } else {
                        PlayerAction.EXIT
                    }
                (nativeEvent.keyCode == 19 || nativeEvent.keyCode == 20) &&
                    !isPlaying.value &&
                    !liveNavigationVisible ->
                    if (isLive) PlayerAction.SHOW_LIVE_NAVIGATION else PlayerAction.SHOW_CONTROLS
                // Codes 21 and 22 share the actions of 89 and 90, so they are unhandled unless
                // isPlaying and liveNavVisible are both false.
                nativeEvent.keyCode == 21 -> channelBackwardAction
                nativeEvent.keyCode == 22 -> channelForwardAction
                else -> null
            }

        // Held keys only keep repeating seek actions
        if (nativeEvent.repeatCount > 0 &&
            action !in setOf(PlayerAction.SEEK_BACKWARD, PlayerAction.SEEK_FORWARD)
        ) {
            // A repeat of any other key, including one that mapped to null, is unhandled and
            // leaves all state untouched.
            return false
        }

        when (action) {
            PlayerAction.PAUSE -> {
                userInteracted.value = true
                actionCount.value += 1
                // liveNavVisible follows the stream type, so pausing a LIVE stream opens
                // navigation and pausing other content hides it.
                liveNavVisible.value = stream?.type == ContentType.LIVE
                isPlaying.value = true
                player?.pause()
            }

            PlayerAction.PLAY -> {
                userInteracted.value = true
                actionCount.value += 1
                liveNavVisible.value = false
                isPlaying.value = false
                player?.play()
            }

            PlayerAction.SEEK_BACKWARD -> {
                if (player != null) {
                    // Clamped at zero. Example: position 5000 ms, seekBackSeconds 10 gives 5000 −
                    // 10000 = −5000, which becomes 0. With a null player nothing changes, yet the
                    // key still counts as handled.
                    val newPosition = (player.currentPosition - seekOptions.seekBackSeconds * 1000L).coerceAtLeast(0L)
                    player.seekTo(newPosition)
                    // Stores the player's currentPosition read after seekTo, not newPosition.
                    setPosition(positionHolder, player.currentPosition.coerceAtLeast(0L))
                    userInteracted.value = true
                    actionCount.value += 1
                }
            }

            PlayerAction.SEEK_FORWARD -> {
                if (player != null) {
                    // A duration not above zero leaves no upper bound. Example: position 58000,
                    // seekForwardSeconds 30, duration 60000 gives 88000, which is clamped to
                    // 60000.
                    val limit = player.duration.takeIf { it > 0L } ?: Long.MAX_VALUE
                    val newPosition = (player.currentPosition + seekOptions.seekForwardSeconds * 1000L).coerceAtMost(limit)
                    player.seekTo(newPosition)
                    setPosition(positionHolder, player.currentPosition.coerceAtLeast(0L))
                    userInteracted.value = true
                    actionCount.value += 1
                }
            }

            PlayerAction.SHOW_CONTROLS -> {
                // Falls back to 0 when there is no player.
                setPosition(positionHolder, player?.currentPosition?.coerceAtLeast(0L) ?: 0L)
                userInteracted.value = true
                actionCount.value += 1
                counter.h(counter.g() + 1)
            }

            // Channel switches only pass +1 or −1 to seekCallback and leave userInteracted and
            // actionCount unchanged.
            PlayerAction.NEXT_CHANNEL -> seekCallback.invoke(1)
            PlayerAction.PREVIOUS_CHANNEL -> seekCallback.invoke(-1)

            PlayerAction.SHOW_LIVE_NAVIGATION -> {
                // Unlike every other action, this one resets userInteracted to false.
                userInteracted.value = false
                liveNavVisible.value = true
            }

            PlayerAction.HIDE_LIVE_NAVIGATION -> {
                liveNavVisible.value = false
            }

            PlayerAction.EXIT -> {
                actionCallback.invoke()
            }

            // Returning false here lets the event propagate.
            null -> {
                return false
            }
        }
        // Any non-null action counts as handled, even a seek that did nothing because the player
        // was null.
        return true
    }

}
