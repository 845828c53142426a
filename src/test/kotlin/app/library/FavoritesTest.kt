package app.library

import kotlinx.coroutines.job
import kotlinx.coroutines.cancelAndJoin
import androidx.lifecycle.viewModelScope
import androidx.room.Room
import api.ApiService
import app.cache2.CatalogRepository
import app.crypto.CredentialCipher
import app.iptv.ActivationStatus
import app.iptv.ContentType
import app.iptv.DeviceActivation
import app.iptv.IptvProfile
import app.iptv.PhnxUserProfile
import app.iptv.ProfileType
import app.playback.PlaybackViewModelFactory
import app.playback.PlaybackViewModel
import app.playlist.CatalogLoader
import app.playlist.XtreamRepository
import app.settings.SettingsRepository
import com.elrino.iptv.data.cache.CatalogCacheDatabase
import ea.PerformanceProfile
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Favourites behind the gate, on the provider stand-in's catalogue (stubs/XtreamProvider.java, 127.0.0.1:8089). */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FavoritesTest {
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
        Dispatchers.resetMain()
        db.close()
    }

    @Test
    fun togglingWritesFavoriteIdsAndTheFavoritesListByType() = runBlocking {
        val activation = MutableStateFlow(
            DeviceActivation("device", ActivationStatus.ACTIVE, isChecking = false, canOpenApp = true, userProfile = PhnxUserProfile("Test", "family"))
        )
        val vm: PlaybackViewModel = PlaybackViewModelFactory(repo, activation).create(PlaybackViewModel::class.java)
        vm.viewModelScope.launch { vm.favorites.collect {} }
        val catalog = withTimeout(10_000) { vm.catalog.first { it.isNotEmpty } }
        val film = catalog.movies.first()
        val channel = catalog.live.first()
        vm.toggleFavorite(film)
        vm.toggleFavorite(channel)
        val favorites = withTimeout(10_000) { vm.favorites.first { it.size == 2 } }
        assertEquals(setOf(film.id, channel.id), store.favoritesFlow.first())
        assertTrue(favorites.values.all { it.isFavorite })
        assertEquals(mapOf(ContentType.MOVIE to listOf(film.id), ContentType.LIVE to listOf(channel.id)),
            favorites.values.groupBy({ it.type }, { it.id }))
        // A second toggle takes it out again.
        vm.toggleFavorite(film)
        withTimeout(10_000) { vm.favorites.first { it.keys == setOf(channel.id) } }
        assertEquals(setOf(channel.id), store.favoritesFlow.first())
    }
}
