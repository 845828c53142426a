/*
 * Drives RemoteBannerManager's heartbeat against a local HttpServer that records every heartbeat
 * body and answers with a swappable reply. An update endpoint on the same server announces version
 * 37. The manager shares a BackendClient aimed at that server with an UpdateManager, and takes the
 * application's activation store and identity. Saving an activation with a session token is
 * therefore what lets heartbeats go out. The tests check that reply commands reach the banner flow
 * and start the forced download, and that handled command ids are acknowledged on the next beat.
 * They also check that playback telemetry is repeated until its end is delivered, and that the
 * periodic loop keeps going after a failed beat.
 */
package app.banner

import app.testing.StoresDrained
import api.BackendClient
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import app.banner.ui.BannerOverlay
import app.iptv.ActivationStatus
import app.iptv.ContentType
import app.iptv.MediaEntry
import app.iptv.PlaybackSession
import app.update.Downloading
import app.update.UpdateManager
import com.elrino.iptv.PhnxApplication
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The heartbeat against a test server answering as the maker's backend, behind a seeded activation. */
@RunWith(RobolectricTestRunner::class)
class HeartbeatTest {
    /**
     * Order -2 makes this rule outer to the compose rule, so it wraps the whole composition's
     * lifetime.
     */
    @get:Rule(order = -2) val stores = StoresDrained()
    @get:Rule val compose = createComposeRule()
    private val app = RuntimeEnvironment.getApplication() as PhnxApplication
    /**
     * The server's handler threads append to this list while the test thread reads it, hence a
     * copy-on-write list.
     */
    private val heartbeats = CopyOnWriteArrayList<String>()
    /**
     * Read on every request, so a test can change the reply between beats. The default sends
     * message command 5 and force_update command 6 targeting version 37.
     */
    private var reply = """{"ok":true,"status":"active","commands":[{"id":5,"type":"message","message":"Maintenance ce soir"},{"id":6,"type":"force_update","target_version_code":37}]}"""
    /**
     * Port 0 lets the system pick a free port, which is read back from server.address when the
     * client URL is built.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/v1/device/heartbeat") { exchange ->
            heartbeats += exchange.requestBody.readBytes().decodeToString()
            answer(exchange, reply)
        }
        createContext("/v1/app/update") { exchange ->
            answer(exchange, """{"ok":true,"updateAvailable":true,"latest":{"versionCode":37,"versionName":"1.1.0","apkUrl":"https://updates.example/phnx-37.apk","sha256":"${"ab".repeat(32)}","bytes":4096}}""")
        }
        start()
    }
    /**
     * The client goes to the test server but uses the application's Json settings, so bodies are
     * encoded as the app encodes them.
     */
    private val backend = BackendClient("http://127.0.0.1:${server.address.port}/", OkHttpClient(), app.container.json)
    private val updates = UpdateManager(app, backend)
    private val banners = RemoteBannerManager(backend, app.container.activationStore, app.container.identity, updates)

    /**
     * An empty text answers status 500 with no body (length -1), which is how a test makes a
     * heartbeat fail. Any other text answers 200 with its exact byte length.
     */
    private fun answer(exchange: com.sun.net.httpserver.HttpExchange, text: String) {
        val body = text.toByteArray()
        exchange.sendResponseHeaders(if (body.isEmpty()) 500 else 200, if (body.isEmpty()) -1 else body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun commandsShowTheBannerStartTheForcedDownloadAndAreAcknowledged() {
        // The overlay observes the same manager the test refreshes, so seeing the banner text
        // proves a message reached the UI.
        compose.setContent { BannerOverlay.render(banners, Modifier, currentComposer, 0) }
        // Without a session token nothing is sent.
        runBlocking { banners.refresh() }
        assertTrue(heartbeats.isEmpty())
        // No heartbeat means no message, so the banner is not composed at all.
        compose.onNodeWithTag("remote_banner").assertDoesNotExist()

        // With an active activation holding session-1, the next refresh sends the first heartbeat
        // and receives commands 5 and 6.
        runBlocking { app.container.activationStore.saveActivation(ActivationStatus.ACTIVE, "session-1", null, 0L) }
        runBlocking { banners.refresh() }
        // Only the message command becomes the banner, keeping its command id 5.
        assertEquals(RemoteBannerMessage(5, "Maintenance ce soir"), banners.messageFlow.value)
        compose.onNodeWithText("Maintenance ce soir").assertExists()
        // The forced download starts off the test thread, so the state is polled every 50 ms for
        // up to 10 seconds.
        val end = System.currentTimeMillis() + 10_000
        while (updates.state.value !is Downloading) {
            check(System.currentTimeMillis() < end) { "no forced download (${updates.state.value})" }
            Thread.sleep(50)
        }
        // The download in progress is the release the update endpoint announced.
        assertEquals(37L, (updates.state.value as Downloading).release.versionCode)

        // The next heartbeat acknowledges both commands.
        runBlocking { banners.refresh() }
        // The heartbeat text is the failure message, so a wrong body is shown whole.
        assertTrue(heartbeats[1], heartbeats[1].contains(""""ack_command_ids":[5,6]"""))
        assertTrue(heartbeats[1].contains(""""session_token":"session-1""""))
        // The first heartbeat has no playback key, since nothing was being played.
        assertNull(Regex("\"playback\"").find(heartbeats[0]))
        // The same commands again: with the download still running, force_update starts nothing and is not acknowledged.
        runBlocking { banners.refresh() }
        // Only 5 is acknowledged here, so a skipped force_update is held back from the ack list.
        assertTrue(heartbeats[2], heartbeats[2].contains(""""ack_command_ids":[5]"""))
    }

    @Test
    fun playbackTelemetryIsSentUntilItsEndIsDelivered() {
        // An empty command list keeps commands out of this test, so only the playback part of each
        // beat varies.
        reply = """{"ok":true,"status":"active","commands":[]}"""
        runBlocking { app.container.activationStore.saveActivation(ActivationStatus.ACTIVE, "session-1", null, 0L) }
        val film = PlaybackSession(MediaEntry("movie_7", "Film", category = "Action", type = ContentType.MOVIE), null, null, null)
        // Position 5000 ms of a 60000 ms film, playing.
        banners.updatePlayback(film, 5_000, 60_000, true)
        runBlocking { banners.refresh() }
        // The regex pins the encoded field order and values and captures the generated session id.
        val first = Regex(""""playback":\{"session_id":"([^"]+)","content_type":"movie","content_id":"movie_7","title":"Film","category":"Action","position_ms":5000,"duration_ms":60000,"playing":true""")
            .find(heartbeats[0])!!.groupValues[1]

        // Ending at the full duration marks the session ended.
        banners.endPlayback(film, 60_000, 60_000)
        runBlocking { banners.refresh() }
        // The end is reported under the same session id, with ended set to true.
        assertTrue(heartbeats[1], heartbeats[1].contains(""""session_id":"$first","content_type":"movie""") && heartbeats[1].contains(""""ended":true"""))
        // Delivered once: the next heartbeat carries no playback, and the next playback is a new session.
        runBlocking { banners.refresh() }
        // Once the end has gone out, the playback is dropped from later beats.
        assertNull(Regex("\"playback\"").find(heartbeats[2]))
        banners.updatePlayback(film, 1_000, 60_000, false)
        runBlocking { banners.refresh() }
        // A new playback starts a fresh session: the body has a session id, but not the earlier
        // one.
        assertTrue(heartbeats[3].contains(""""playback":{"session_id":""") && !heartbeats[3].contains(first))
    }

    @Test
    fun theLoopKeepsBeatingEvery15SecondsAfterAFailedHeartbeat() = runTest {
        runBlocking { app.container.activationStore.saveActivation(ActivationStatus.ACTIVE, "session-1", null, 0L) }
        // The empty reply makes the server answer 500, so the loop's first heartbeat fails.
        reply = ""
        // In backgroundScope, the loop is cancelled at the latest when the test ends.
        val loop = backgroundScope.launch { banners.refreshPeriodically() }
        // Waiting off the test dispatcher leaves the test scheduler idle, so it skips the loop's
        // delays in virtual time while the real server answers.
        withContext(Dispatchers.Default) { while (heartbeats.isEmpty()) Thread.sleep(20) }
        // Later beats succeed; the loop must have kept running after the failure to reach three.
        reply = """{"ok":true,"status":"active","commands":[]}"""
        withContext(Dispatchers.Default) { while (heartbeats.size < 3) Thread.sleep(20) }
        // Cancelled before the clock is read, so no further beat adds time.
        loop.cancel()
        // Two pauses of 15 s (virtual time) between the three heartbeats.
        assertTrue(testScheduler.currentTime.toString(), testScheduler.currentTime >= 30_000L)
    }

    @Test
    fun theLicenceStandInRefusesTheHeartbeat() {
        // The app's own manager, against the stand-in (stubs/LicenceServer.java) at backend_base_url.
        val own = app.container.remoteBannerManager.value
        // The application's own manager gets the same stored token and goes to the backend the app
        // is configured with.
        runBlocking { app.container.activationStore.saveActivation(ActivationStatus.ACTIVE, "session-1", null, 0L) }
        runBlocking { own.refresh() }
        // That backend's answer leaves no banner message.
        assertNull(own.messageFlow.value)
    }
}
