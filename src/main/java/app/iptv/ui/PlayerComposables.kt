/*
 * Lets untyped callers reach the typed player composables and helpers. PlayerScreen casts each
 * Function argument to the exact signature the typed PlayerScreen expects and runs it under the
 * composer it is given. The other members build the picture-in-picture parameters, supply the
 * pause icon, and read or write the side-panel flag kept in an untyped MutableState.
 */
package app.iptv.ui

import android.app.PictureInPictureParams
import android.graphics.Rect
import android.util.Rational
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.iptv.AppSettingsState
import app.iptv.Episode
import app.iptv.MediaEntry
import app.iptv.PlaybackSession
import app.player.PlayerScreen

/** The player screen's composables as the restart lambdas and effects of app.iptv.player reach them. */
object PlayerComposables {
    /** PlayerScreen with an explicit composer (PlayerScreenLambda replays it so). */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun PlayerScreen(
        session: PlaybackSession?,
        onBack: Function0<Any?>,
        onRetry: Function0<Any?>,
        onToggle: Function0<Any?>,
        onSelect: Function1<Any?, Any?>,
        items: List<*>,
        onFocus: Function1<Any?, Any?>,
        onClick: Function1<Any?, Any?>,
        onLongClick: Function1<Any?, Any?>,
        onChange: Function1<Any?, Any?>,
        settings: AppSettingsState,
        positionMs: Long,
        itemContent: yb.f_2,
        rowContent: yb.g_2,
        panelContent: yb.h_2,
        overlayContent: yb.f_2,
        onDismiss: Function0<Any?>?,
        composer: Composer,
        changed: Int,
    ) {
        // The call is wrapped in a composable lambda and invoked through its (Composer, Int) form
        // so the caller's composer drives it, always with 1 as the mask. The casts are unchecked,
        // so an argument of the wrong shape fails only when the typed PlayerScreen calls it.
        val body: @Composable () -> Unit = {
            PlayerScreen(
                session, onBack, onRetry, onToggle, onSelect as (Episode) -> Any?, items, onFocus as (MediaEntry) -> Any?, onClick as (Int) -> Any?,
                onLongClick as (MediaEntry) -> String?, onChange as (MediaEntry) -> Any?, settings, positionMs,
                itemContent as (String, Long, Long) -> Any?, rowContent as (PlaybackSession, Long, Long, Boolean) -> Any?,
                panelContent as (PlaybackSession, Long, Long, Long, Long?) -> Any?, overlayContent as (PlaybackSession, Long, Long) -> Any?,
                onDismiss,
            )
        }
        (body as (Composer, Int) -> Unit).invoke(composer, 1)
    }

    /** The pause icon of the live pause button (ActionButtonLambda), beside o8.u_2.B()'s play icon. */
    @JvmStatic
    fun pauseIcon(): androidx.compose.ui.graphics.vector.ImageVector = Icons.Rounded.Pause

    /** Picture-in-picture in 16:9 from the player's bounds, entered on its own when the app goes to the background. */
    @JvmStatic
    fun buildPipParams(bounds: Rect?): PictureInPictureParams {
        // The aspect ratio is always 16:9, whatever the bounds. The bounds serve only as the
        // source rect hint, and null leaves no hint.
        val builder = PictureInPictureParams.Builder().setAspectRatio(Rational(16, 9)).setSourceRectHint(bounds)
        // Auto-enter exists from API 31. PipDisposeResult turns it off again when the player
        // leaves outside picture-in-picture.
        if (android.os.Build.VERSION.SDK_INT >= 31) builder.setAutoEnterEnabled(true)
        return builder.build()
    }

    /** Whether the player's side panel held in [state] is open (ToggleStateAction: back closes it first). */
    @JvmStatic
    fun isPanelOpen(state: androidx.compose.runtime.MutableState<Any?>): Boolean = state.value == true

    /** Opens or closes the player's side panel held in [state]. */
    @JvmStatic
    fun setPanelOpen(state: androidx.compose.runtime.MutableState<Any?>, open: Boolean) {
        // The flag is stored as a Boolean so isPanelOpen's comparison with true sees it; null or
        // any other value reads as closed.
        state.value = open
    }
}
