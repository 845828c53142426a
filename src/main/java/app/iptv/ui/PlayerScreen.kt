/*
 * Gathers the small helpers the player screen shares. These are setters and getters over Compose
 * state, also offered through PlayerStateAccess for callers holding untyped state, a lookup of the
 * selected track format, the ExoPlayer factory and the walk from a context to its activity.
 */
package app.iptv.ui

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.common.Format
import androidx.media3.common.Tracks

// The player screen's state accessors, as its listener, key handler and commands call them.

fun setBuffering(state: MutableState<Boolean>, buffering: Boolean) {
    state.value = buffering
}

fun setPosition(state: MutableLongState, positionMs: Long) {
    state.longValue = positionMs
}

fun setFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun setPlaying(state: MutableState<Boolean>, playing: Boolean) {
    state.value = playing
}

fun setUserInteracted(state: MutableState<Boolean>, interacted: Boolean) {
    state.value = interacted
}

fun getActionCount(state: MutableState<Int>): Int = state.value

fun setActionCount(state: MutableState<Int>, count: Int) {
    state.value = count
}

/** The format of the selected track of [trackType] (C.TRACK_TYPE_VIDEO 2, C.TRACK_TYPE_AUDIO 1), null when none is. */
fun selectedFormat(tracks: Tracks, trackType: Int): Format? {
    for (group in tracks.groups) {
        // Groups of other track types are skipped. The first selected track in the first matching
        // group wins, so when several groups of that type have selections, only the earliest is
        // reported.
        if (group.type != trackType) continue
        for (index in 0 until group.length) {
            if (group.isTrackSelected(index)) return group.getTrackFormat(index)
        }
    }
    return null
}

/**
 * The ExoPlayer of the player screen with the chosen buffer profile ("Rapide": little reserve for a quick start on a
 * steady network; "Équilibré": Media3's defaults; "Stabilisé": more reserve for uneven networks) and decoder profile
 * ("Compatibilité" lets Media3 fall back to another decoder when one fails).
 */
fun buildPlayer(context: android.content.Context, buffer: app.iptv.BufferProfile, decoder: app.iptv.DecoderProfile): androidx.media3.exoplayer.ExoPlayer {
    val loadControl = androidx.media3.exoplayer.DefaultLoadControl.Builder().apply {
        when (buffer) {
            // The arguments are the minimum buffer, maximum buffer, buffer needed to start, and
            // buffer needed to resume after a stall, in milliseconds. FAST starts with 1 s
            // buffered, resumes at 2 s and keeps 15 to 30 s ahead.
            app.iptv.BufferProfile.FAST -> setBufferDurationsMs(15_000, 30_000, 1_000, 2_000)
            app.iptv.BufferProfile.BALANCED -> Unit
            // STABLE waits for 2.5 s before starting and 5 s after a stall, and keeps 60 to 120 s
            // buffered.
            app.iptv.BufferProfile.STABLE -> setBufferDurationsMs(60_000, 120_000, 2_500, 5_000)
        }
    }.build()
    // Decoder fallback is enabled only for the compatibility profile; every other profile leaves
    // it off.
    val renderers = androidx.media3.exoplayer.DefaultRenderersFactory(context)
        .setEnableDecoderFallback(decoder == app.iptv.DecoderProfile.COMPATIBILITY)
    // The same renderers factory and load control are used for every player this builds; callers
    // own the returned player and must release it.
    return androidx.media3.exoplayer.ExoPlayer.Builder(context, renderers).setLoadControl(loadControl).build()
}

/** The activity a composition's context wraps, null when there is none. */
tailrec fun android.content.Context.findActivity(): android.app.Activity? = when (this) {
    is android.app.Activity -> this
    is android.content.ContextWrapper -> baseContext.findActivity()
    else -> null
}

/** The same accessors under the names the surface's tap handler (SeekDragLambda) gives them. */
object PlayerStateAccess {
    @JvmStatic fun setPlayingState(state: MutableState<Any?>, playing: Boolean) { state.value = playing }
    @JvmStatic fun setSeekFlag(state: MutableState<Any?>, value: Boolean) { state.value = value }
    @JvmStatic fun setPosition(state: MutableLongState, positionMs: Long) { state.longValue = positionMs }
    @JvmStatic fun setVisible(state: MutableState<Any?>, visible: Boolean) { state.value = visible }
    /**
     * The state must hold an Int; null or any other type throws at this cast.
     */
    @JvmStatic fun getCount(state: MutableState<Any?>): Int = state.value as Int
    @JvmStatic fun setCount(state: MutableState<Any?>, count: Int) { state.value = count }
}
