/*
 * Translates ExoPlayer events into the caller's Compose states and into the shared PlaybackStats
 * timing record. A buffering period opens at the first BUFFERING callback and closes at READY. Its
 * duration counts as initial buffering when no first frame has been rendered yet, and as
 * rebuffering otherwise. Errors are classified by their cause chain into a user message. They then
 * lead to up to two automatic retries through retryCount, one live channel switch, and finally an
 * error report. Track and video size changes refresh the stream description in PlaybackStats.
 */
package app.iptv.player

import y0.*
import android.os.SystemClock
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import app.iptv.AppSettingsState
import app.iptv.ContentType
import app.iptv.MediaEntry
import app.iptv.PlaybackSession
import app.playback3.PlaybackStats
import app.iptv.ui.selectedFormat
import app.iptv.ui.setBuffering
import java.util.Locale
import androidx.compose.runtime.MutableState
import y0.d1_2

class PlaybackListener(
    val entry: MediaEntry?,
    val titleOf: (MediaEntry) -> String?,
    val errorMessage: MutableState<String?>,
    val buffering: MutableState<Boolean>,
    val retryCount: MutableState<Int>,
    val retryStatus: MutableState<String?>,
    val showLoading: MutableState<Boolean>,
    val reconnectCount: MutableState<Int>,
    val switchingChannel: MutableState<Boolean>,
    val player: ExoPlayer?,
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
) : Player.Listener {

    override fun onPlaybackStateChanged(state: Int) {
        setBuffering(buffering, state == Player.STATE_BUFFERING)
        // A bufferingStartMs of 0 means no buffering period is open. Only the first buffering
        // event of a period records the start time, so repeated buffering callbacks keep the
        // earliest time.
        if (state == Player.STATE_BUFFERING && PlaybackStats.bufferingStartMs == 0L) {
            PlaybackStats.bufferingStartMs = SystemClock.elapsedRealtime()
            val stats = PlaybackStats.state
            // Buffering before the first rendered frame is initial buffering; any later period is
            // a rebuffer.
            PlaybackStats.initialBuffering = stats.value.firstFrameMs == null
            // Only rebuffers increase bufferCount, so the startup load is not counted.
            stats.value = stats.value.copy(
                status = "Mise en mémoire tampon…",
                bufferCount = stats.value.bufferCount + if (PlaybackStats.initialBuffering) 0 else 1,
            )
        }
        if (state == Player.STATE_READY) {
            // READY resets retry and switch state, so a later error starts again with two fresh
            // retries and a possible channel switch.
            retryCount.value = 0
            retryStatus.value = null
            showLoading.value = false
            switchingChannel.value = false
            val now = SystemClock.elapsedRealtime()
            // The open period's length, e.g. buffering opened at 10000 ms and READY at 12500 ms
            // gives 2500 ms; with no open period it is 0.
            val bufferedDuration = if (PlaybackStats.bufferingStartMs > 0L) now - PlaybackStats.bufferingStartMs else 0L
            val stats = PlaybackStats.state
            // startupMs is kept once set; otherwise it is the time since startTimeMs, or null
            // while startTimeMs is 0.
            val timeToReady = stats.value.startupMs
                ?: PlaybackStats.startTimeMs.takeIf { it > 0L }?.let { now - it }
            // Closes the buffering period so the next buffering event starts a new one.
            PlaybackStats.bufferingStartMs = 0L
            // Initial-period time goes to initialBufferMs and leaves lastBufferMs unchanged;
            // rebuffer time is added to totalBufferMs and also becomes lastBufferMs.
            stats.value = stats.value.copy(
                status = "Lecture stable",
                startupMs = timeToReady,
                totalBufferMs = stats.value.totalBufferMs + if (!PlaybackStats.initialBuffering) bufferedDuration else 0L,
                initialBufferMs = stats.value.initialBufferMs + if (PlaybackStats.initialBuffering) bufferedDuration else 0L,
                lastBufferMs = if (PlaybackStats.initialBuffering) stats.value.lastBufferMs else bufferedDuration,
                lastError = null,
            )
            PlaybackStats.initialBuffering = false
            if (player != null) {
                // An unknown duration (C.TIME_UNSET) is negative, so only a positive duration is
                // passed to progress.
                if (player.duration > 0L) progress.h(player.duration)
            }
        }
        if (state == Player.STATE_ENDED) {
            // onIsPlayingChanged sets this back to false once playback runs again.
            playing.value = true
            // For a non-live entry, onMediaStart is called with position 0 and the player's
            // duration, or 0 without a player.
            entry?.takeIf { it.type != ContentType.LIVE }?.let {
                onMediaStart(it.id, 0L, player?.duration ?: 0L)
            }
            // With a next episode, auto-play stores the countdown seconds in errorCode and
            // returns; otherwise onFallback runs. Without a next episode, nothing more happens.
            if (session?.nextEpisode != null) {
                if (settings.autoPlayNextEpisode) {
                    errorCode.value = settings.nextEpisodeCountdownSeconds
                    return
                }
                onFallback()
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        // Noms des exceptions de la chaîne des causes, en minuscules.
        val detail = fc.n_2.Z(generateSequence<Any>(error, ThrowableMapper.CAUSE), " ", 30)
            .lowercase(Locale.ROOT)
        // The first matching substring wins, e.g. a chain containing "connecttimeoutexception"
        // matches "connect" before "timeout" and gets the connection message.
        val message = when {
            "invalidresponsecode" in detail ->
                "Le serveur IPTV a refusé ce flux. Vérifiez l’abonnement ou réessayez plus tard."
            "unknownhost" in detail || "connect" in detail ->
                "Connexion au serveur IPTV impossible. Vérifiez Internet ou le fournisseur."
            "timeout" in detail ->
                "Le serveur IPTV met trop de temps à répondre. Une nouvelle tentative automatique a échoué."
            "decoder" in detail || "codec" in detail ->
                "Ce format vidéo n’est pas pris en charge par le décodeur actuel. Activez le mode Compatibilité."
            else ->
                "Le flux s’est interrompu après plusieurs tentatives. Vérifiez sa disponibilité et vos droits d’accès."
        }

        // Set before the retry decision, so every error updates the message, including ones that
        // lead to a retry.
        errorMessage.value = message

        // Arrêter immédiatement l'indicateur de chargement
        setBuffering(buffering, false)

        // Lancer les nouvelles tentatives automatiques (2 max)
        if (retryCount.value < 2) {
            // retryCount goes 0, 1, 2; a third error with no READY in between falls through to the
            // channel switch or the report.
            retryCount.value++
            val nextMsg = "Reconnexion… tentative ${retryCount.value}/2"
            retryStatus.value = nextMsg
            showLoading.value = false
            val stats = PlaybackStats.state
            stats.value = stats.value.copy(status = nextMsg, retryCount = retryCount.value)
            // reconnectCount only ever increases here; READY does not reset it.
            reconnectCount.value++
            return
        }

        // A live entry gets a single switch attempt: switchingChannel stays true until READY, so
        // the next failure reaches the report instead.
        if (entry?.type == ContentType.LIVE && !switchingChannel.value) {
            switchingChannel.value = true
            val channelTitle = entry?.let(titleOf)
            if (channelTitle != null) {
                val switchingMessage = "Passage en $channelTitle…"
                retryStatus.value = switchingMessage
                showLoading.value = false
                buffering.value = true
                val stats = PlaybackStats.state
                stats.value = stats.value.copy(status = switchingMessage, qualityLabel = channelTitle)
                return
            }

            // Without a title, a live failure is reported like any other.
            retryStatus.value = null; showLoading.value = true; PlaybackStats.reportError(message); return
        }
        retryStatus.value = null; showLoading.value = true; PlaybackStats.reportError(message)
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        if (isPlaying) {
            // Once playback runs, the end, loading and frame flags are cleared.
            playing.value = false
            showLoading.value = false
            hasFrame.value = false
        } else if (player != null) {
            // Paused while READY (playWhenReady false): the frame is marked as shown and
            // rendererRetry is incremented.
            if (player.playbackState == Player.STATE_READY &&
                !player.playWhenReady
            ) {
                hasFrame.value = true
                frameShown.value = true
                rendererRetry.value++
            }
        }
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        // Only the size is known from this event, so frame rate and both codecs are passed as
        // null.
        PlaybackStats.updateStream(
            videoSize.width,
            videoSize.height,
            null,
            null,
            null,
        )
    }

    override fun onIsLoadingChanged(isLoading: Boolean) {
        // The indicator shows only while loading in the BUFFERING state, not for loading that goes
        // on during READY.
        setBuffering(buffering, isLoading && player?.playbackState == Player.STATE_BUFFERING)
    }

    override fun onRenderedFirstFrame() {
        val stats = PlaybackStats.state
        // firstFrameMs is written once, while still null, and only after startTimeMs has been
        // recorded.
        if (stats.value.firstFrameMs == null && PlaybackStats.startTimeMs > 0L) {
            stats.value = stats.value.copy(firstFrameMs = SystemClock.elapsedRealtime() - PlaybackStats.startTimeMs)
        }
    }

    override fun onTracksChanged(tracks: Tracks) {
        // With no selected video format, the size is reported as 0 × 0.
        val video = selectedFormat(tracks, C.TRACK_TYPE_VIDEO)
        val audio = selectedFormat(tracks, C.TRACK_TYPE_AUDIO)
        // The codec string is preferred, and the sample MIME type is used when it is missing.
        PlaybackStats.updateStream(
            video?.width ?: 0,
            video?.height ?: 0,
            video?.frameRate,
            video?.let { it.codecs ?: it.sampleMimeType },
            audio?.let { it.codecs ?: it.sampleMimeType },
        )
    }
}
