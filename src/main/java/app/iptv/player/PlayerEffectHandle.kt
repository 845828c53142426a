/*
 * Is the DisposableEffectResult a player effect returns. The captured player, entry, settings and
 * activity stay in its fields until Compose calls dispose, which works from them alone.
 */
package app.iptv.player

import android.app.Activity
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.iptv.AppSettingsState
import app.iptv.ContentType
import app.iptv.MediaEntry

/**
 * Undoes what PlayerDisposableEffect set up when the player leaves the screen: the listener comes off the player,
 * the position of a film or episode is saved (when positions are remembered), the screen may sleep again and the
 * orientation the activity had before is restored.
 */
class PlayerEffectHandle(
    val settings: AppSettingsState,
    val entry: MediaEntry?,
    val player: ExoPlayer?,
    val listener: Player.Listener,
    val activity: Activity?,
    val allowPortrait: Boolean,
    val previousOrientation: Int?,
    val onMediaStart: (String, Long, Long) -> Unit,
) : DisposableEffectResult {
    override fun dispose() {
        player?.removeListener(listener)
        // Live entries never report a position here, and nothing is reported without both a player
        // and an entry.
        if (player != null && entry != null && entry.type != ContentType.LIVE && settings.rememberPlaybackPositions) {
            // Both values are clamped at 0 because ExoPlayer reports the negative C.TIME_UNSET
            // while the duration is unknown, so an unknown duration arrives as 0.
            onMediaStart(entry.id, player.currentPosition.coerceAtLeast(0L), player.duration.coerceAtLeast(0L))
        }
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Orientation is put back only when portrait was not allowed and an earlier orientation
        // was recorded; otherwise the activity keeps its current one.
        if (!allowPortrait && previousOrientation != null) activity?.requestedOrientation = previousOrientation
    }
}
