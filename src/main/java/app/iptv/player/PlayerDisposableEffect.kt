/*
 * Setup step of the player screen's DisposableEffect. It keeps the screen on and forces sensor
 * landscape unless portrait is allowed. It then builds a PlaybackListener from the same states and
 * callbacks and registers it on the player. The returned PlayerEffectHandle gets the listener, the
 * player, the activity and the orientation saved before the change.
 */
package app.iptv.player

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.SystemClock
import androidx.media3.exoplayer.ExoPlayer
import app.iptv.AppSettingsState
import app.iptv.MediaEntry
import app.iptv.PlaybackSession
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import y0.d1_2

class PlayerDisposableEffect(
    val activity: Activity?,
    val allowPortrait: Boolean,
    val player: ExoPlayer?,
    val entry: MediaEntry?,
    val titleOf: (MediaEntry) -> String?,
    val errorMessage: MutableState<String?>,
    val buffering: MutableState<Boolean>,
    val retryCount: MutableState<Int>,
    val retryStatus: MutableState<String?>,
    val showLoading: MutableState<Boolean>,
    val reconnectCount: MutableState<Int>,
    val switchingChannel: MutableState<Boolean>,
    val playing: MutableState<Boolean>,
    val hasFrame: MutableState<Boolean>,
    val frameShown: MutableState<Boolean>,
    val rendererRetry: MutableState<Int>,
    val session: PlaybackSession?,
    val settings: AppSettingsState,
    val onFallback: () -> Unit,
    val progress: d1_2,
    val onMediaStart: (String, Long, Long) -> Unit,
    val errorCode: MutableState<Int?>,
) : (DisposableEffectScope) -> PlayerEffectHandle {
    override fun invoke(scope: DisposableEffectScope): PlayerEffectHandle {
        SystemClock.elapsedRealtime()
        // Read before the orientation is forced below, so the handle gets the original value; it
        // is null without an activity.
        val previousOrientation = activity?.requestedOrientation
        activity?.window?.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (!allowPortrait) activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE

        // The states are shared by reference, so the listener's writes reach the composable that
        // owns these MutableStates.
        val listener = PlaybackListener(
            entry,
            titleOf,
            errorMessage,
            buffering,
            retryCount,
            retryStatus,
            showLoading,
            reconnectCount,
            switchingChannel,
            player,
            playing,
            hasFrame,
            frameShown,
            rendererRetry,
            session,
            settings,
            onFallback,
            progress,
            onMediaStart,
            errorCode,
        )
        // Enregistre l'écouteur auprès du lecteur.
        player?.addListener(listener)

        // The handle receives the same listener instance that was registered on the player.
        return PlayerEffectHandle(settings, entry, player, listener, activity, allowPortrait, previousOrientation, onMediaStart)
    }
}
