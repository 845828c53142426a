package app.banner

import api.BackendClient
import app.iptv.ActivationStatus
import app.update.Downloading
import app.update.UpdateManager
import com.elrino.iptv.PhnxApplication
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The heartbeat against a test server answering as the maker's backend, behind a seeded activation. */
@RunWith(RobolectricTestRunner::class)
class HeartbeatTest {
    private val app = RuntimeEnvironment.getApplication() as PhnxApplication
    private val heartbeats = CopyOnWriteArrayList<String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/v1/device/heartbeat") { exchange ->
            heartbeats += exchange.requestBody.readBytes().decodeToString()
            answer(exchange, """{"ok":true,"status":"active","commands":[{"id":5,"type":"message","message":"Maintenance ce soir"},{"id":6,"type":"force_update","target_version_code":37}]}""")
        }
        createContext("/v1/app/update") { exchange ->
            answer(exchange, """{"ok":true,"updateAvailable":true,"latest":{"versionCode":37,"versionName":"1.1.0","apkUrl":"https://updates.example/phnx-37.apk","sha256":"${"ab".repeat(32)}","bytes":4096}}""")
        }
        start()
    }
    private val backend = BackendClient("http://127.0.0.1:${server.address.port}/", OkHttpClient(), app.container.json)
    private val updates = UpdateManager(app, backend)
    private val banners = RemoteBannerManager(backend, app.container.activationStore, app.container.identity, updates)

    private fun answer(exchange: com.sun.net.httpserver.HttpExchange, text: String) {
        val body = text.toByteArray()
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun commandsShowTheBannerStartTheForcedDownloadAndAreAcknowledged() {
        // Without a session token nothing is sent.
        runBlocking { banners.refresh() }
        assertTrue(heartbeats.isEmpty())

        runBlocking { app.container.activationStore.saveActivation(ActivationStatus.ACTIVE, "session-1", null, 0L) }
        runBlocking { banners.refresh() }
        assertEquals(RemoteBannerMessage(5, "Maintenance ce soir"), banners.messageFlow.value)
        val end = System.currentTimeMillis() + 10_000
        while (updates.state.value !is Downloading) {
            check(System.currentTimeMillis() < end) { "no forced download (${updates.state.value})" }
            Thread.sleep(50)
        }
        assertEquals(37L, (updates.state.value as Downloading).release.versionCode)

        // The next heartbeat acknowledges both commands.
        runBlocking { banners.refresh() }
        assertTrue(heartbeats[1], heartbeats[1].contains(""""ack_command_ids":[5,6]"""))
        assertTrue(heartbeats[1].contains(""""session_token":"session-1""""))
        assertNull(Regex("\"playback\"").find(heartbeats[0]))
    }
}
