package app.update

import android.app.DownloadManager
import android.content.Intent
import api.BackendClient
import com.elrino.iptv.PhnxApplication
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.security.MessageDigest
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDownloadManager

/** The update check against a test server answering as the maker's backend, the download, its checks and the install. */
@RunWith(RobolectricTestRunner::class)
class SelfUpdateTest {
    private val apk = ByteArray(4096) { (it * 31).toByte() }
    private val sha = MessageDigest.getInstance("SHA-256").digest(apk).joinToString("") { "%02x".format(it) }
    private val app = RuntimeEnvironment.getApplication()
    private var answer = ""
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/v1/app/update") { exchange ->
            val body = answer.toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
    private val manager = UpdateManager(
        app,
        BackendClient("http://127.0.0.1:${server.address.port}/", OkHttpClient(), (app as PhnxApplication).container.json),
    )

    @After
    fun stop() = server.stop(0)

    private fun release(url: String = "https://updates.example/phnx-37.apk") =
        """{"ok":true,"updateAvailable":true,"latest":{"versionCode":37,"versionName":"1.1.0","apkUrl":"$url","sha256":"$sha","bytes":${apk.size}}}"""

    private fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what (state ${manager.state.value})" }
            Thread.sleep(50)
        }
    }

    /** Starts the offered download and plays the system DownloadManager: writes [content] and reports success. */
    private fun download(content: ByteArray) {
        manager.retry()
        await("the download job") { manager.prefs.getLong("download_id", -1L) >= 0 }
        val dm = app.getSystemService(DownloadManager::class.java)
        val request = (Shadow.extract(dm) as ShadowDownloadManager).getRequest(manager.prefs.getLong("download_id", -1L))
        val shadowRequest = Shadow.extract<ShadowDownloadManager.ShadowRequest>(request)
        assertEquals("https://updates.example/phnx-37.apk", shadowRequest.uri.toString())
        File(manager.prefs.getString("path", null)!!).writeBytes(content)
        shadowRequest.setStatus(DownloadManager.STATUS_SUCCESSFUL)
    }

    @Test
    fun validReleaseIsDownloadedCheckedAndHandedToTheInstaller() {
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        answer = release()
        runBlocking { manager.fetchUpdateInfo() }
        assertEquals(37L, (manager.state.value as Available).release.versionCode)

        download(apk)
        await("the installer") { shadowOf(app).peekNextStartedActivity() != null }
        assertTrue(manager.state.value is Installing)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/vnd.android.package-archive", intent.type)
        assertEquals("content://com.elrino.iptv.updates/downloads/PHNX-IPTV-37.apk", intent.data.toString())
    }

    @Test
    fun refusalsAndBrokenRulesOfferNothingAndAWrongApkIsNotInstalled() {
        // The licence stand-in's refusal, then a release whose APK is not served over HTTPS.
        answer = """{"ok":false,"status":"pending","message":"Appareil non activé.","refresh_after_seconds":60}"""
        runBlocking { manager.fetchUpdateInfo() }
        assertEquals(UpdateIdle, manager.state.value)
        answer = release("http://updates.example/phnx-37.apk")
        runBlocking { manager.fetchUpdateInfo() }
        assertEquals(UpdateIdle, manager.state.value)
        runBlocking { manager.downloadRelease(manager.readUpdateResponse().latest!!) }
        assertEquals("La source de mise à jour n'est pas autorisée.", (manager.state.value as UpdateError).message)

        // A downloaded file whose SHA-256 differs is refused and the pending install forgotten.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        answer = release()
        runBlocking { manager.fetchUpdateInfo() }
        download(apk.copyOf().also { it[0] = 1 })
        await("the refusal") { manager.state.value is UpdateError }
        assertEquals("L'empreinte SHA-256 de l'APK ne correspond pas.", (manager.state.value as UpdateError).message)
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(manager.prefs.all.isEmpty())
    }
}
