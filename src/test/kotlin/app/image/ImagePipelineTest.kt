/*
 * Serves a generated PNG from a local HttpServer that counts requests and loads it twice through
 * the singleton image loader of the app's Application. It then checks the memory cache bound, the
 * decoded size, that the second load made no request, and the disk cache's directory, size range
 * and entry.
 */
package app.image

import android.graphics.Bitmap
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import com.elrino.iptv.PhnxApplication
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** A provider poster goes through the app's image pipeline (PhnxApplication.newImagePipeline) into its caches. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImagePipelineTest {
    @Test
    fun posterLoadsThroughTheAppPipelineAndIsCached() {
        val png = ByteArrayOutputStream().also {
            // The image is 8 wide and 12 high, so a decoded height of 12 shows the loaded image is
            // this one.
            Bitmap.createBitmap(8, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        var hits = 0
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/images/poster.png") { exchange ->
                hits++
                exchange.responseHeaders.add("Content-Type", "image/png")
                exchange.sendResponseHeaders(200, png.size.toLong())
                exchange.responseBody.use { it.write(png) }
            }
            start()
        }
        try {
            // Config sets no application, so Robolectric builds the app's own Application, which
            // this cast requires.
            val app = RuntimeEnvironment.getApplication() as PhnxApplication
            val loader = SingletonImageLoader.get(app)
            assertTrue(loader.memoryCache!!.maxSize in 1..64L * 1024 * 1024)
            val request = ImageRequest.Builder(app).data("http://127.0.0.1:${server.address.port}/images/poster.png").build()
            val first = runBlocking { loader.execute(request) }
            assertEquals(12, (first as SuccessResult).image.height)
            runBlocking { loader.execute(request) }
            // Still 1, because the second load came from a cache and not from the server.
            assertEquals(1, hits)
            // The disk cache: coil3_disk_cache, 2 % of the volume kept within 10-250 MiB, holding the poster.
            val disk = loader.diskCache!!
            assertEquals("coil3_disk_cache", disk.directory.name)
            assertTrue(disk.maxSize in 10L * 1024 * 1024..250L * 1024 * 1024)
            // The entry is keyed by the URL. The !! fails if the poster is missing, and close
            // releases the snapshot.
            disk.openSnapshot(request.data.toString())!!.close()
        } finally {
            server.stop(0)
        }
    }
}
