/*
 * Drives UpdateManager end to end against a local HttpServer that returns whatever JSON is in
 * answer, while Robolectric shadows play DownloadManager and the package manager. A test sets
 * answer and calls fetchUpdateInfo to move the state flow. download then starts the job through
 * retry, writes the file at the path the manager stored and reports success. After that the
 * manager hashes the file and either asks for the install permission, installs or errors. The
 * prefs keys download_id and path are the shared state that both the manager and the helpers read.
 */
package app.update

import app.testing.StoresDrained
import org.junit.Rule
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
import org.junit.Assert.assertFalse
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
    /**
     * Order -2 makes this rule wrap any rule declared with a higher order.
     */
    @get:Rule(order = -2) val stores = StoresDrained()
    /**
     * Fixed 4096-byte body, and sha is its lowercase hex SHA-256, the digest the release JSON
     * advertises. The unaltered bytes therefore match, and a copy with one byte changed does not.
     */
    private val apk = ByteArray(4096) { (it * 31).toByte() }
    private val sha = MessageDigest.getInstance("SHA-256").digest(apk).joinToString("") { "%02x".format(it) }
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Read on every request, so assigning it before a fetch changes what the next call gets.
     */
    private var answer = ""
    /**
     * Port 0 lets the OS pick a free port, read back through server.address.port. Every request
     * under the context gets 200 with the exact byte length of answer.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/v1/app/update") { exchange ->
            val body = answer.toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
    /**
     * Separate manager pointed at the local server but sharing the container's Json; the app's own
     * manager keeps its configured backend.
     */
    private val manager = UpdateManager(
        app,
        BackendClient("http://127.0.0.1:${server.address.port}/", OkHttpClient(), (app as PhnxApplication).container.json),
    )

    /**
     * Stops at once so the port is released before the next test instance starts its own server.
     */
    @After
    fun stop() = server.stop(0)

    /**
     * Release 37 with the real digest and size; passing an http URL keeps everything else valid so
     * only the scheme can cause a refusal.
     */
    private fun release(url: String = "https://updates.example/phnx-37.apk") =
        """{"ok":true,"updateAvailable":true,"latest":{"versionCode":37,"versionName":"1.1.0","apkUrl":"$url","sha256":"$sha","bytes":${apk.size}}}"""

    /**
     * Polls every 50 ms for up to 10 s, because download results arrive on another thread; the
     * failure text carries the current state to show where it stalled.
     */
    private fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what (state ${manager.state.value})" }
            Thread.sleep(50)
        }
    }

    /** Starts the offered download and plays the system DownloadManager: writes [content] and reports success. */
    private fun download(content: ByteArray) {
        // retry starts downloading the offered release, and download_id only turns non-negative
        // (-1 means none) once the request has been handed to DownloadManager.
        manager.retry()
        await("the download job") { manager.prefs.getLong("download_id", -1L) >= 0 }
        val dm = app.getSystemService(DownloadManager::class.java)
        val request = (Shadow.extract(dm) as ShadowDownloadManager).getRequest(manager.prefs.getLong("download_id", -1L))
        val shadowRequest = Shadow.extract<ShadowDownloadManager.ShadowRequest>(request)
        assertEquals("https://updates.example/phnx-37.apk", shadowRequest.uri.toString())
        // The manager chose this file and stored it under path; writing it before reporting
        // success is what its completion handling then reads and hashes.
        File(manager.prefs.getString("path", null)!!).writeBytes(content)
        shadowRequest.setStatus(DownloadManager.STATUS_SUCCESSFUL)
    }

    @Test
    fun validReleaseIsDownloadedCheckedAndHandedToTheInstaller() {
        answer = release()
        // fetchUpdateInfo suspends, so runBlocking returns only after the request and the state
        // update.
        runBlocking { manager.fetchUpdateInfo() }
        assertEquals(37L, (manager.state.value as Available).release.versionCode)

        // Without the right to install from this source, Android's setting for it opens and the install waits.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(false)
        download(apk)
        // The state changes just before the setting is opened, on the download's thread.
        await("the permission request") { manager.state.value is PermissionRequired && shadowOf(app).peekNextStartedActivity() != null }
        val settings = shadowOf(app).nextStartedActivity
        assertEquals(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.action)
        assertEquals("package:com.elrino.iptv", settings.data.toString())

        // Granted: the stored APK is installed again, as MainActivity.onResume does.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        runBlocking { manager.installApk(manager.prefs.getString("path", null)!!, (manager.state.value as PermissionRequired).release) }
        assertTrue(manager.state.value is Installing)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/vnd.android.package-archive", intent.type)
        // The installer receives a content URI named after the version code, not a file path.
        assertEquals("content://com.elrino.iptv.updates/downloads/PHNX-IPTV-37.apk", intent.data.toString())
    }

    @Test
    fun refusalsAndBrokenRulesOfferNothingAndAWrongApkIsNotInstalled() {
        // The app's own check against the licence stand-in (stubs/LicenceServer.java) at backend_base_url, which
        // refuses; then a release whose APK is not served over HTTPS.
        val own = (app as PhnxApplication).container.updateManager
        // The app's own backend answers ok=false, and fetchUpdateInfo must then leave the state
        // idle instead of offering or erroring.
        assertFalse(own.readUpdateResponse().ok)
        runBlocking { own.fetchUpdateInfo() }
        assertEquals(UpdateIdle, own.state.value)
        answer = release("http://updates.example/phnx-37.apk")
        runBlocking { manager.fetchUpdateInfo() }
        assertEquals(UpdateIdle, manager.state.value)
        // Calling downloadRelease directly still produces the source error, so the HTTPS rule
        // holds beyond the offer step too.
        runBlocking { manager.downloadRelease(manager.readUpdateResponse().latest!!) }
        assertEquals("La source de mise à jour n'est pas autorisée.", (manager.state.value as UpdateError).message)

        // A downloaded file whose SHA-256 differs is refused and the pending install forgotten.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        answer = release()
        runBlocking { manager.fetchUpdateInfo() }
        // Same size, but the first byte goes from 0 to 1, so the digest differs.
        download(apk.copyOf().also { it[0] = 1 })
        await("the refusal") { manager.state.value is UpdateError }
        assertEquals("L'empreinte SHA-256 de l'APK ne correspond pas.", (manager.state.value as UpdateError).message)
        assertNull(shadowOf(app).nextStartedActivity)
        // Forgetting the install clears every pref, download_id and path included.
        assertTrue(manager.prefs.all.isEmpty())
    }
}
