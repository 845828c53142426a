/*
 * Drives a live channel from the provisioned provider's catalogue into repeated failure and checks
 * that the view model swaps it for a lower-quality variant of the same channel. The view model
 * starts with its settings flow kept running, and the test waits for the catalogue. It then plays
 * a UHD channel and waits for the session to hold it. The player effect is wired to a real
 * ExoPlayer with vm::recoverLowerLiveChannel as its fallback callback. A stream with wrong
 * credentials is prepared three times while the main looper is pumped until each error arrives.
 * After the third error the status announces HD, and the session moves to an entry with the same
 * channel key and HD quality.
 */
package app.iptv.player

import app.testing.ProvisionedXtream
import org.junit.Rule
import android.os.Looper
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import app.iptv.LiveQuality
import app.playback.PlaybackViewModel
import app.playlist.PlaylistUtils
import java.time.Duration
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Behind the gate, on the provider stand-in's catalogue (stubs/XtreamProvider.java, 127.0.0.1:8089): a live channel
 * that keeps failing after the two retries is switched by the view model to a lower variant of the same channel.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LiveFallbackTest {
    /**
     * Supplies the context, the store and the view model, all backed by the local provider.
     */
    @get:Rule val xtream = ProvisionedXtream()
    /**
     * Built from the rule's context when the test instance is created, and released after each
     * test.
     */
    private val player = ExoPlayer.Builder(xtream.context).build()

    @After
    fun close() = player.release()

    @Test
    fun aFailingUhdChannelFallsBackToItsHdVariant() = runBlocking {
        val vm: PlaybackViewModel = xtream.viewModel()
        // Keeps settingsState collected, so its value is current when the effect below reads it.
        vm.viewModelScope.launch { vm.settingsState.collect {} }
        val catalog = withTimeout(10_000) { vm.catalog.first { it.isNotEmpty } }
        val uhd = catalog.live.first { it.name == "FR| TF1 UHD" }
        vm.playChannel(uhd)
        // The effect reads vm.session.value when it is called, so the session must already hold
        // the UHD channel.
        withTimeout(10_000) { vm.session.first { it?.media?.id == uhd.id } }

        val errorMessage = mutableStateOf<String?>(null)
        val retryStatus = mutableStateOf<String?>(null)
        // Only the error message and the retry status are kept for the asserts; every other
        // argument is a fresh state that nothing reads afterwards.
        PlayerDisposableEffect(
            null, false, player, uhd, vm::recoverLowerLiveChannel, errorMessage, mutableStateOf(false), mutableStateOf(0),
            retryStatus, mutableStateOf(false), mutableStateOf(0), mutableStateOf(false), mutableStateOf(false),
            mutableStateOf(false), mutableStateOf(false), mutableStateOf(0), vm.session.value, vm.settingsState.value, {},
            mutableLongStateOf(0L), { _, _, _ -> }, mutableStateOf<Int?>(null),
        ).invoke(DisposableEffectScope())
        // The stand-in refuses the stream to a wrong password.
        player.setMediaItem(MediaItem.fromUri("http://127.0.0.1:8089/live/demo/wrong/${uhd.providerStreamId ?: "104"}.ts"))
        // Two failures are retried and the third one triggers the fallback, so exactly three
        // rounds are needed.
        repeat(3) {
            // Cleared so that each round waits for a new error instead of seeing the previous one.
            errorMessage.value = null
            player.prepare()
            player.play()
            val end = System.currentTimeMillis() + 30_000
            while (errorMessage.value == null) {
                check(System.currentTimeMillis() < end) { "no playback error" }
                // Robolectric does not run the main looper by itself. Idling it with the clock
                // moved on delivers the player's callbacks, and the short sleep gives the loading
                // thread time.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
                Thread.sleep(5)
            }
        }
        assertEquals("Passage en HD…", retryStatus.value)
        // The switch happens asynchronously in the view model, so the test waits until the
        // session's media id differs from the UHD channel.
        val lower = withTimeout(10_000) { vm.session.first { it?.media?.id != uhd.id } }!!.media
        assertEquals(PlaylistUtils.channelKey(uhd), PlaylistUtils.channelKey(lower))
        assertEquals(LiveQuality.HD, PlaylistUtils.quality(lower))
    }
}
