/*
 * Captures every argument of PlayerComposables.PlayerScreen. When invoked with a composer and an
 * integer, it forwards the captured values in the same order, followed by the composer and
 * y0.q_2.M(1). The integer argument is only cast.
 */
package app.iptv.player

import kotlin.jvm.internal.Lambda
import app.iptv.PlaybackSession
import app.iptv.AppSettingsState as PlayerSettings
import app.iptv.ui.PlayerComposables

class PlayerScreenLambda(
    val session: PlaybackSession,
    val onBack: Function0<Any?>,
    val onRetry: Function0<Any?>,
    val onToggle: Function0<Any?>,
    val onSelect: Function1<Any?, Any?>,
    val items: List<*>,
    val onFocus: Function1<Any?, Any?>,
    val onClick: Function1<Any?, Any?>,
    val onLongClick: Function1<Any?, Any?>,
    val onChange: Function1<Any?, Any?>,
    val settings: PlayerSettings,
    val positionMs: Long,
    val itemContent: yb.f_2,
    val rowContent: yb.g_2,
    val panelContent: yb.h_2,
    val overlayContent: yb.f_2,
    val onDismiss: Function0<Any?>,
    changed: Int
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as y0.g0_2
        (p2 as Number).toInt()
        // The order must follow PlayerScreen's parameters exactly. onSelect, onFocus, onClick,
        // onLongClick and onChange share the type Function1<Any?, Any?>, and itemContent and
        // overlayContent share yb.f_2, so swapping any of them would still compile.
        PlayerComposables.PlayerScreen(
            session,
            onBack,
            onRetry,
            onToggle,
            onSelect,
            items,
            onFocus,
            onClick,
            onLongClick,
            onChange,
            settings,
            positionMs,
            itemContent,
            rowContent,
            panelContent,
            overlayContent,
            onDismiss,
            composer,
            y0.q_2.M(1)
        )
        return Unit
    }
}
