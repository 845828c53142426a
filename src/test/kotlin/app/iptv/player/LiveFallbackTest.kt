package app.iptv.player

import kotlinx.coroutines.job
import kotlinx.coroutines.cancelAndJoin
import android.os.Looper
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.room.Room
import api.ApiService
import app.cache2.CatalogRepository
import app.crypto.CredentialCipher
import app.iptv.ActivationStatus
import app.iptv.DeviceActivation
import app.iptv.IptvProfile
import app.iptv.LiveQuality
import app.iptv.PhnxUserProfile
import app.iptv.ProfileType
import app.playback.PlaybackViewModel
import app.playback.PlaybackViewModelFactory
import app.playlist.CatalogLoader
import app.playlist.PlaylistUtils
import app.playlist.XtreamRepository
import app.settings.SettingsRepository
import com.elrino.iptv.data.cache.CatalogCacheDatabase
import ea.PerformanceProfile
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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
    private val context = RuntimeEnvironment.getApplication()
    private val cipher = CredentialCipher(context)
    private val store = SettingsRepository(context, cipher, Json { ignoreUnknownKeys = true })
    private val db = Room.inMemoryDatabaseBuilder(context, CatalogCacheDatabase::class.java).build()
    private val cache = CatalogRepository(db.catalogSearchStore(), cipher)
    private val repo = XtreamRepository(ApiService(OkHttpClient()), store, context, null, cache, null, null, PerformanceProfile.SAFE)
    private val profile = IptvProfile(
        id = "phnx_provisioned_device_profile", name = "NOVA IPTV", type = ProfileType.XTREAM,
        serverUrl = "http://127.0.0.1:8089", username = "demo", password = "demo", createdAt = System.currentTimeMillis(),
    )
    private val player = ExoPlayer.Builder(context).build()

    @Before
    fun provision() = runBlocking {
        Dispatchers.setMain(Dispatchers.Unconfined)
        store.clearProfiles()
        store.updatePreferences { it.clear() }
        repo.saveProfile(profile, false)
        coroutineScope {
            val loaded = CatalogLoader(repo, cache.fetchCatalog(profile.id, true), profile).load(this)
            repo.buildIndex(profile.id, loaded.first)
        }
        repo.saveProfile(profile, true)
    }

    @After
    fun close() {
        runBlocking { repo.scope.coroutineContext.job.cancelAndJoin() } // its background work ends before the database closes
        player.release()
        Dispatchers.resetMain()
        db.close()
    }

    @Test
    fun aFailingUhdChannelFallsBackToItsHdVariant() = runBlocking {
        val activation = MutableStateFlow(
            DeviceActivation("device", ActivationStatus.ACTIVE, isChecking = false, canOpenApp = true, userProfile = PhnxUserProfile("Test", "family"))
        )
        val vm: PlaybackViewModel = PlaybackViewModelFactory(repo, activation).create(PlaybackViewModel::class.java)
        vm.viewModelScope.launch { vm.settingsState.collect {} }
        val catalog = withTimeout(10_000) { vm.catalog.first { it.isNotEmpty } }
        val uhd = catalog.live.first { it.name == "FR| TF1 UHD" }
        vm.playChannel(uhd)
        withTimeout(10_000) { vm.session.first { it?.media?.id == uhd.id } }

        val errorMessage = mutableStateOf<String?>(null)
        val retryStatus = mutableStateOf<String?>(null)
        PlayerDisposableEffect(
            null, false, player, uhd, vm::recoverLowerLiveChannel, errorMessage, mutableStateOf(false), mutableStateOf(0),
            retryStatus, mutableStateOf(false), mutableStateOf(0), mutableStateOf(false), mutableStateOf(false),
            mutableStateOf(false), mutableStateOf(false), mutableStateOf(0), vm.session.value, vm.settingsState.value, {},
            mutableLongStateOf(0L), { _, _, _ -> }, mutableStateOf<Int?>(null),
        ).invoke(DisposableEffectScope())
        // The stand-in refuses the stream to a wrong password.
        player.setMediaItem(MediaItem.fromUri("http://127.0.0.1:8089/live/demo/wrong/${uhd.providerStreamId ?: "104"}.ts"))
        repeat(3) {
            errorMessage.value = null
            player.prepare()
            player.play()
            val end = System.currentTimeMillis() + 30_000
            while (errorMessage.value == null) {
                check(System.currentTimeMillis() < end) { "no playback error" }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
                Thread.sleep(5)
            }
        }
        assertEquals("Passage en HD…", retryStatus.value)
        val lower = withTimeout(10_000) { vm.session.first { it?.media?.id != uhd.id } }!!.media
        assertEquals(PlaylistUtils.channelKey(uhd), PlaylistUtils.channelKey(lower))
        assertEquals(LiveQuality.HD, PlaylistUtils.quality(lower))
    }
}
