/*
 * Plays one session full screen on a remembered ExoPlayer, built from the settings' profiles and
 * released when they change or the screen leaves. Remembered states are shared by the player
 * listener (PlayerDisposableEffect), the key and tap handlers and the effects. A new entry resets
 * them and loads its stream, while separate effects run the retries, notice expiry, control
 * auto-hide, a 250 ms position poll, the 10 s saves and watch reports, and the episode countdown.
 * The overlay shows the title, status, time or live pause, the picture-in-picture button and the
 * live channel list.
 */
package app.player

import android.os.SystemClock
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.graphics.toAndroidRect
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import app.iptv.AppSettingsState
import app.iptv.ContentType
import app.iptv.Episode
import app.iptv.MediaEntry
import app.iptv.PlaybackSession
import app.iptv.player.ActionButtonLambda
import app.iptv.player.ControlIconLambda
import app.iptv.player.KeyActionHandler
import app.iptv.player.PlaybackCommand
import app.iptv.player.PipDisposableEffect
import app.iptv.player.PlayerDisposableEffect
import app.iptv.player.PlayerViewBinder
import app.iptv.player.SeekDragLambda
import app.iptv.player.UiActionLambda
import app.iptv.ui.buildPlayer
import app.iptv.ui.findActivity
import app.playback3.PlaybackStats
import app.playback3.PlaybackStatsState
import com.elrino.iptv.MainActivity
import kotlinx.coroutines.delay

/**
 * The player (route player, MovieDetailScreen kind 1): [session] played on an ExoPlayer with the buffer and decoder
 * profiles of [settings], from [positionMs] for films and episodes.
 *
 * Callbacks, as the route passes them: [onBack] leaves the player; [onToggle] plays the next episode when the
 * countdown ends; [onSelect] plays an episode of the series; [items] are the live channels of the live navigation,
 * [onFocus] plays one; [onClick] zaps by +1 or -1; [onLongClick] switches a failing live channel to a lower quality
 * and gives its label; [onChange] toggles the favourite; [itemContent] saves the position (id, position, duration);
 * [rowContent] and [overlayContent] are the playback telemetry (progress and end); [panelContent] records the watch
 * (session, watched ms, position, duration, start of the watched range); [onDismiss] opens the other versions of a
 * film, null when there are none. [onRetry] is taken as the route passes it; nothing on this screen calls it.
 */
@Composable
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun PlayerScreen(
    session: PlaybackSession?,
    onBack: () -> Any?,
    onRetry: () -> Any?,
    onToggle: () -> Any?,
    onSelect: (Episode) -> Any?,
    items: List<*>,
    onFocus: (MediaEntry) -> Any?,
    onClick: (Int) -> Any?,
    onLongClick: (MediaEntry) -> String?,
    onChange: (MediaEntry) -> Any?,
    settings: AppSettingsState,
    positionMs: Long,
    itemContent: (String, Long, Long) -> Any?,
    rowContent: (PlaybackSession, Long, Long, Boolean) -> Any?,
    panelContent: (PlaybackSession, Long, Long, Long, Long?) -> Any?,
    overlayContent: (PlaybackSession, Long, Long) -> Any?,
    onDismiss: (() -> Any?)?,
) {
    val context = LocalContext.current
    // findActivity runs again only for a new context. The activity may be null, and the
    // picture-in-picture reads below allow for that.
    val activity = remember(context) { context.findActivity() }
    val entry = session?.media
    // A change to either profile builds a new player. The DisposableEffect below then releases the
    // old one, and every effect keyed on player starts over with the new instance.
    val player = remember(settings.bufferProfile, settings.decoderProfile) {
        buildPlayer(context, settings.bufferProfile, settings.decoderProfile)
    }
    DisposableEffect(player) { onDispose { player.release() } }

    // The states the listener, the key handler and the effects share.
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val buffering = remember { mutableStateOf(false) }
    val retryCount = remember { mutableStateOf(0) }
    val retryStatus = remember { mutableStateOf<String?>(null) }
    val showLoading = remember { mutableStateOf(false) }
    val reconnectCount = remember { mutableStateOf(0) }
    val switchingChannel = remember { mutableStateOf(false) }
    val hasFrame = remember { mutableStateOf(false) }
    val frameShown = remember { mutableStateOf(false) }
    val rendererRetry = remember { mutableStateOf(0) }
    val duration = remember { mutableLongStateOf(0L) }
    val countdown = remember { mutableStateOf<Int?>(null) }
    val controlsVisible = remember { mutableStateOf(true) }
    val paused = remember { mutableStateOf(false) }
    val liveNavigation = remember { mutableStateOf(false) }
    val userInteracted = remember { mutableStateOf(false) }
    val actionCount = remember { mutableStateOf(0) }
    val position = remember { mutableLongStateOf(0L) }
    // playedMs grows only by poll intervals that end with the player playing. The watch reports
    // send differences of it.
    val playedMs = remember { mutableLongStateOf(0L) }
    val controlsRequests = remember { mutableIntStateOf(0) }
    val pipBounds = remember { mutableStateOf<Any?>(null) }
    // The endless loops below are not keyed on session. Reading it through this updated state
    // gives them the latest session without a restart.
    val currentSession by rememberUpdatedState(session)

    // A new player or entry disposes the previous listener effect and runs PlayerDisposableEffect
    // again. The shared states are remembered outside it and carry over.
    DisposableEffect(player, entry) {
        PlayerDisposableEffect(
            activity, false, player, entry, onLongClick, errorMessage, buffering, retryCount, retryStatus, showLoading,
            reconnectCount, switchingChannel, paused, hasFrame, frameShown, rendererRetry, session, settings,
            { onBack() }, duration, { id, at, length -> itemContent(id, at, length) }, countdown,
        ).invoke(this)
    }
    // MainActivity.onPictureInPictureModeChanged keeps the mode in a state, so the screen follows it.
    val inPip = (activity as? MainActivity)?.isPipMode() ?: (activity?.isInPictureInPictureMode == true)
    // Re-run when the mode, the player or the activity changes. pipBounds holds the player view's
    // window rectangle, set during layout below.
    DisposableEffect(inPip, player, activity) { PipDisposableEffect(inPip, player, activity, pipBounds).invoke(this) as DisposableEffectResult }

    // A new entry (another channel, the lower quality, the next episode) starts from its saved position.
    LaunchedEffect(player, entry?.id, entry?.streamUrl) {
        val url = entry?.streamUrl ?: return@LaunchedEffect
        errorMessage.value = null
        countdown.value = null
        paused.value = false
        // PlaybackStats is shared: its clock, buffering mark and state restart here for the new
        // media before it is prepared.
        PlaybackStats.startTimeMs = SystemClock.elapsedRealtime()
        PlaybackStats.bufferingStartMs = 0L
        PlaybackStats.state.value = PlaybackStatsState(mediaTitle = entry.name, mediaType = entry.type)
        player.setMediaItem(MediaItem.fromUri(url))
        // Live is never seeked. For other types, a positive positionMs is applied before prepare:
        // 90000 starts at 1:30, and 0 starts from the beginning.
        if (entry.type != ContentType.LIVE && positionMs > 0L) player.seekTo(positionMs)
        player.prepare()
        player.play()
    }
    // The automatic retries the listener counts: prepare again after 0.9 s, 1.8 s from the second on.
    LaunchedEffect(reconnectCount.value) {
        // The listener raises reconnectCount. Every new value relaunches this effect, and the
        // initial 0 does nothing.
        if (reconnectCount.value <= 0) return@LaunchedEffect
        delay(if (retryCount.value <= 1) 900L else 1800L)
        // entry is the one captured by this composition. A retry does not restart a paused player.
        if (entry != null && !paused.value) {
            player.prepare()
            player.play()
        }
    }
    // A "Passage en …" notice goes after 8 s unless another one replaced it.
    LaunchedEffect(retryStatus.value) {
        val notice = retryStatus.value
        // Only notices starting with "Passage en " expire; any other retryStatus stays until it
        // changes.
        if (notice == null || !notice.startsWith("Passage en ")) return@LaunchedEffect
        delay(8000L)
        if (retryStatus.value == notice) retryStatus.value = null
    }
    // The controls hide after 3 s without a key, unless paused or the live navigation is open.
    LaunchedEffect(controlsVisible.value, actionCount.value, controlsRequests.intValue, paused.value, liveNavigation.value) {
        // A change in any key cancels the pending delay and starts a new 3 s one. actionCount, for
        // instance, is handed to the key, tap and pause handlers.
        if (!controlsVisible.value || paused.value || liveNavigation.value) return@LaunchedEffect
        delay(3000L)
        controlsVisible.value = false
    }
    // The position and telemetry while the screen shows, 4 times a second; the time the player played.
    LaunchedEffect(player) {
        var tick = SystemClock.elapsedRealtime()
        while (true) {
            position.longValue = player.currentPosition.coerceAtLeast(0L)
            // ExoPlayer gives an unknown duration as a negative constant. Such values keep the
            // last known duration instead of resetting it.
            if (player.duration > 0L) duration.longValue = player.duration
            currentSession?.let { rowContent(it, position.longValue, duration.longValue, player.isPlaying) }
            val now = SystemClock.elapsedRealtime()
            // Example: polls at 1000 and 1250 ms add 250 ms if the player is playing at the second
            // poll. They add nothing if it is paused then, whatever happened in between.
            if (player.isPlaying) playedMs.longValue += now - tick
            tick = now
            delay(250L)
        }
    }
    // Films and episodes: the position is saved every 10 s after the first 10 s, and the watch recorded with the
    // time played since the last report (a stream that fails or waits adds none) and the range it covered.
    LaunchedEffect(player, entry?.id) {
        val current = entry ?: return@LaunchedEffect
        // Both marks start from this entry's state when its loop begins. Each report then covers
        // the stretch since the previous one.
        var rangeStart = player.currentPosition.coerceAtLeast(0L)
        var reported = playedMs.longValue
        delay(10_000L)
        while (true) {
            val at = player.currentPosition.coerceAtLeast(0L)
            val length = player.duration.coerceAtLeast(0L)
            // Positions are saved only for non-live entries, and only while
            // rememberPlaybackPositions is on in the settings this effect launched with. Live
            // entries are still reported below.
            if (current.type != ContentType.LIVE && settings.rememberPlaybackPositions) itemContent(current.id, at, length)
            val played = playedMs.longValue
            // Example: playedMs of 40000 at the last report and 49500 now sends 9500 ms watched,
            // with the range starting at the previous report's position.
            currentSession?.let { panelContent(it, played - reported, at, length, rangeStart) }
            // Moving both marks forward keeps two reports from counting the same time or range
            // twice.
            reported = played
            rangeStart = at
            delay(10_000L)
        }
    }
    // Leaving an entry, the screen or the player sends the captured session its final position and
    // duration. The report therefore goes to the session that ended, not the one replacing it.
    DisposableEffect(player, entry?.id) {
        val endedSession = session
        onDispose { endedSession?.let { overlayContent(it, player.currentPosition.coerceAtLeast(0L), player.duration.coerceAtLeast(0L)) } }
    }
    // The next-episode countdown the listener starts at the end of an episode.
    LaunchedEffect(countdown.value) {
        // Each change relaunches this effect, so a value counts down once a second. For example, 5
        // goes 4, 3, 2, 1, 0, and onToggle runs about 5 s after the start.
        val left = countdown.value ?: return@LaunchedEffect
        if (left > 0) {
            delay(1000L)
            countdown.value = left - 1
        } else {
            countdown.value = null
            onToggle()
        }
    }

    // Built again on every recomposition, so it sees the current entry and callbacks. Its Boolean
    // result tells onKeyEvent whether it used the key.
    val keys = KeyActionHandler(
        entry, player, { onClick(it) }, { onBack() }, controlsVisible, paused, liveNavigation, userInteracted, actionCount,
        settings, position, controlsRequests,
    )
    val focus = remember { FocusRequester() }
    LaunchedEffect(Unit) {
        // As the screens' focus effect does (PlaybackCoroutine2 kind 7): 60 ms for the layout to settle first.
        delay(60L)
        // runCatching keeps a failing request, such as one made before the focus node is attached,
        // from crashing the screen.
        runCatching { focus.requestFocus() }
    }
    Box(
        Modifier.fillMaxSize().background(Color.Black).focusRequester(focus).focusable()
            .pointerInput(entry, player) {
                // Taps on the picture: seek back or forward in the outer thirds, play or pause in the middle.
                val current = entry ?: return@pointerInput
                // Restarted when entry or player changes, so taps act on the current ones. Without
                // an entry, taps are not handled.
                detectTapGestures(onTap = { offset ->
                    SeekDragLambda(
                        current, player, this, settings, paused as MutableState<Any?>, userInteracted as MutableState<Any?>,
                        position, controlsVisible as MutableState<Any?>, actionCount as MutableState<Any?>,
                    ).invoke(offset)
                })
            }
            .onKeyEvent { event ->
                // A key the handler leaves while the controls are hidden brings them back.
                keys(event) || if (!controlsVisible.value && event.type == KeyEventType.KeyDown) {
                    // Consumed, so this key-down only reveals the controls. Key-ups, and keys
                    // pressed while the controls show, fall through unhandled.
                    controlsVisible.value = true
                    true
                } else false
            },
    ) {
        // factory makes the view with PlayerViewBinder kind 0, and update runs kind 1 on every
        // recomposition, both with the current player.
        AndroidView(
            factory = { PlayerViewBinder(player, 0).invoke(it) as androidx.media3.ui.PlayerView },
            modifier = Modifier.fillMaxSize().onGloballyPositioned { pipBounds.value = it.boundsInWindow().toAndroidRect() },
            update = { PlayerViewBinder(player, 1).invoke(it) },
        )
        if (controlsVisible.value && entry != null && !inPip) {
            Column(Modifier.align(Alignment.BottomStart).fillMaxWidth().background(Color(0x99000000)).padding(24.dp)) {
                Text(entry.name, color = Color.White)
                (retryStatus.value ?: errorMessage.value)?.let { Text(it, color = Color.White) }
                countdown.value?.let { Text("$it", color = Color.White) }
                // Any non-live type shows position and duration; live shows the pause button in
                // their place.
                if (entry.type != ContentType.LIVE) {
                    Text("${clock(position.longValue)} / ${clock(duration.longValue)}", color = Color.White)
                } else {
                    // "Mettre le direct en pause" / "Reprendre le direct".
                    IconButton(onClick = { PlaybackCommand(player, paused, userInteracted, actionCount, 2).invoke() }) {
                        ActionButtonLambda(0, paused.value).invoke(currentComposer, 0)
                    }
                }
                // "Mode image dans l'image".
                IconButton(onClick = { UiActionLambda(activity, 0, pipBounds).invoke() }) {
                    ControlIconLambda.pipIcon.invoke(currentComposer, 0)
                }
            }
        }
        // Only the MediaEntry items of the untyped list are shown. The playing channel, matched by
        // id, is yellow.
        if (liveNavigation.value) {
            LazyColumn(Modifier.align(Alignment.CenterStart).width(320.dp).fillMaxHeight().background(Color(0xCC000000))) {
                items(items.filterIsInstance<MediaEntry>()) { channel ->
                    Text(
                        channel.name,
                        color = if (channel.id == entry?.id) Color.Yellow else Color.White,
                        modifier = Modifier.fillMaxWidth().clickable {
                            // Closing the list also lets the controls' auto-hide timer run again,
                            // since liveNavigation is one of its keys.
                            liveNavigation.value = false
                            onFocus(channel)
                        }.padding(12.dp),
                    )
                }
            }
        }
    }
}

/** h:mm:ss or m:ss of a position in ms. */
private fun clock(ms: Long): String {
    // Integer division drops the milliseconds. For example, 3725000 ms is 3725 s, shown as
    // 1:02:05, and 125000 ms shows as 2:05.
    val seconds = ms / 1000
    return if (seconds >= 3600) "%d:%02d:%02d".format(seconds / 3600, seconds / 60 % 60, seconds % 60)
    else "%d:%02d".format(seconds / 60, seconds % 60)
}
