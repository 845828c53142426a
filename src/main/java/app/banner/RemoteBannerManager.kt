/*
 * Reports playback to the server through heartbeats, applies the commands it sends back and
 * acknowledges them on a later heartbeat. refresh reads the activation, drains up to 20 queued
 * command ids from pendingIds, sends them with the current telemetry, then queues the ids of newly
 * handled commands. Text messages are published on messageFlow, and force updates start one
 * download loop on the update manager. currentBanner is shared with the playback callbacks, and
 * endPlayback and the ended-session cleanup in refresh change it under synchronized(this).
 */
package app.banner

import api.DeviceApi
import api.DeviceHeartbeatRequest
import api.PlaybackTelemetryDto
import app.device.AppIdentity
import app.iptv.PlaybackSession
import app.navigation.BannerRefreshReference
import app.settings.ActivationStore
import app.update.UpdateManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

class RemoteBannerManager(
    private val api: DeviceApi,
    private val store: ActivationStore,
    private val identity: AppIdentity,
    private val updateManager: UpdateManager
) {
    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the others; the work runs on
     * the IO dispatcher.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val refreshing = AtomicBoolean(false)
    /**
     * Ids of handled commands that still have to be acknowledged to the server.
     */
    private val pendingIds = ConcurrentLinkedQueue<Long>()
    /**
     * A StateFlow keeps only the latest value and skips equal ones, so two messages in one
     * response leave only the last visible, and a repeat with the same id and text emits nothing.
     */
    private val messages = MutableStateFlow<RemoteBannerMessage?>(null)
    val messageFlow: StateFlow<RemoteBannerMessage?> = messages.asStateFlow()

    /**
     * Written from other threads while refresh reads it on IO; changes that read and then write it
     * are made under synchronized(this).
     */
    @Volatile
    var currentBanner: PlaybackTelemetryDto? = null
    var bannerUrl: String? = null
    var bannerKey: String? = null

    /**
     * Sends a heartbeat carrying up to 20 pending command acknowledgements and the current
     * playback telemetry, then applies the returned commands. Acknowledgements are queued again
     * if the call fails.
     */
    suspend fun refresh() {
        val activation = store.activationFlow.first()
        val token = activation.sessionToken
        // Without a token nothing is sent, and the pending acknowledgements stay queued.
        if (token.isNullOrBlank()) {
            return
        }
        // With 25 ids pending, 20 go out now and 5 wait for the next heartbeat; with fewer, poll
        // returns null and fewer are added.
        val acknowledgements = buildList {
            repeat(20) {
                pendingIds.poll()?.let { add(it) }
            }
        }
        // Snapshot used after the call to tell whether the ended telemetry just sent can be
        // cleared.
        val sentBanner = currentBanner
        val result = try {
            val request = DeviceHeartbeatRequest(
                    deviceId = activation.accountId ?: identity.deviceCode,
                    sessionToken = token,
                    appVersion = identity.appVersion(),
                    ackCommandIds = acknowledgements,
                    playback = currentBanner
            )
            api.heartbeat(request)
        } catch (cause: Exception) {
            // Failed ids go back to the tail of the queue, after any ids queued meanwhile; the
            // exception is rethrown to the caller.
            acknowledgements.forEach { pendingIds.offer(it) }
            throw cause
        }
        // The polled acknowledgements are not queued again here, and currentBanner is kept.
        if (!result.ok) {
            return
        }
        if (sentBanner?.ended == true) {
            synchronized(this) {
                // Clears it only if it is still that same ended session; a newer session set
                // meanwhile is kept.
                if (currentBanner?.sessionId == sentBanner.sessionId && currentBanner?.ended == true) {
                    currentBanner = null
                }
            }
        }
        for (command in result.commands) {
            when (command.type) {
                "message" -> {
                    val text = command.message
                    // Blank text is neither shown nor acknowledged.
                    if (!text.isNullOrBlank()) {
                        messages.value = RemoteBannerMessage(command.id, text)
                        // Acknowledged on the next heartbeat, not this one.
                        pendingIds.offer(command.id)
                    }
                }

                "force_update" -> {
                    // compareAndSet lets only one download loop start; while one is running the
                    // command is not acknowledged.
                    if (updateManager.downloading.compareAndSet(false, true)) {
                        updateManager.scope.launch {
                            updateManager.downloadLoop()
                        }
                        pendingIds.offer(command.id)
                    }
                }

                else -> Unit
            }
        }
    }

    /** The heartbeat every 15 s (PeriodicRefreshJob), started once by startRemoteBanners. */
    suspend fun refreshPeriodically() = PeriodicRefreshJob(1, this).run()

    /** The player's progress: the telemetry the next heartbeat carries (BannerRefreshReference). */
    fun updatePlayback(session: PlaybackSession, positionMs: Long, durationMs: Long, isPlaying: Boolean) =
        BannerRefreshReference(this).invoke(session, positionMs, durationMs, isPlaying)

    /** The end of a playback: sent once as ended; the next playback gets a new session id. */
    fun endPlayback(session: PlaybackSession, positionMs: Long, durationMs: Long) {
        synchronized(this) {
            // With no active key there is nothing to end, so a second call returns early and the
            // ended state is sent once.
            val key = bannerKey ?: return
            currentBanner = createConfig(session, key, positionMs, durationMs, false, true)
            bannerKey = null
        }
    }

    companion object {
        /**
         * Series id and title override the media's; subtitle falls back from episode title to
         * programme title to subtitle; a position of -500 becomes 0.
         */
        fun createConfig(
            session: PlaybackSession,
            sessionId: String,
            positionMs: Long,
            durationMs: Long,
            isPlaying: Boolean,
            ended: Boolean
        ): PlaybackTelemetryDto {
            val media = session.media
            return PlaybackTelemetryDto(
                    sessionId = sessionId,
                    contentType = media.type.name.lowercase(),
                    contentId = session.series?.id ?: media.id,
                    title = session.series?.title ?: media.name,
                    subtitle = session.episode?.title ?: media.programmeTitle ?: media.subtitle,
                    category = media.category,
                    positionMs = positionMs.coerceAtLeast(0L),
                    durationMs = durationMs.coerceAtLeast(0L),
                    playing = isPlaying,
                    ended = ended
            )
        }
    }
}
