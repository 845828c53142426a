package app.playback

import androidx.lifecycle.viewModelScope
import androidx.room.Room
import api.ApiService
import app.cache2.CatalogRepository
import app.crypto.CredentialCipher
import app.iptv.ActivationStatus
import app.iptv.ContentType
import app.iptv.DeviceActivation
import app.iptv.IptvProfile
import app.iptv.MediaEntry
import app.iptv.PhnxUserProfile
import app.iptv.PlaybackHistoryEntry
import app.iptv.ProfileType
import app.iptv.SeriesDetails
import app.playlist.CatalogLoader
import app.playlist.XtreamRepository
import app.settings.SettingsRepository
import com.elrino.iptv.data.cache.CatalogCacheDatabase
import ea.PerformanceProfile
import kotlinx.coroutines.CompletableDeferred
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Movies and series behind the activation gate: the provisioned Xtream profile (account demo/demo on the
 * provider stand-in, stubs/XtreamProvider.java on 127.0.0.1:8089) is stored and synced as the profile
 * sync does it, and the view model is built by its factory as MainActivityScreen builds it.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MoviesSeriesTest {
    private val context = RuntimeEnvironment.getApplication()
    private val cipher = CredentialCipher(context)
    private val store = SettingsRepository(context, cipher, Json { ignoreUnknownKeys = true })
    private val db = Room.inMemoryDatabaseBuilder(context, CatalogCacheDatabase::class.java).build()
    private val cache = CatalogRepository(db.catalogSearchStore(), cipher)
    private val repo = XtreamRepository(ApiService(OkHttpClient()), store, context, null, cache, null, null, PerformanceProfile.SAFE)
    private val server = "http://127.0.0.1:8089"
    private val profile = IptvProfile(
        id = "phnx_provisioned_device_profile", name = "NOVA IPTV", type = ProfileType.XTREAM,
        serverUrl = server, username = "demo", password = "demo", createdAt = System.currentTimeMillis(),
    )
    private lateinit var vm: PlaybackViewModel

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

    /** The view model as MainActivityScreen builds it, once the active profile's catalogue is in memory. */
    private suspend fun start() {
        val activation = MutableStateFlow(
            DeviceActivation("device", ActivationStatus.ACTIVE, isChecking = false, canOpenApp = true, userProfile = PhnxUserProfile("Test", "family"))
        )
        vm = PlaybackViewModelFactory(repo, activation).create(PlaybackViewModel::class.java)
        vm.viewModelScope.launch { vm.filteredCatalog.collect {} }
        withTimeout(10_000) { vm.catalog.first { it.isNotEmpty } }
    }

    @After
    fun close() {
        Dispatchers.resetMain()
        db.close()
    }

    private fun series(id: String) = vm.catalog.value.series.first { it.id == id }

    private suspend fun open(entry: MediaEntry): Pair<Boolean, Any?> {
        val result = CompletableDeferred<Boolean>()
        vm.openSeries(entry) { result.complete(it) }
        val ok = withTimeout(10_000) { result.await() }
        return ok to withTimeout(10_000) { vm.seriesFlow.first { it != null } }
    }

    @Test
    fun openingASeriesShowsItsSeasonsAndEpisodesFromGetSeriesInfoAndAnEpisodePlaysItsStream() = runBlocking {
        start()
        val (ok, state) = open(series("series_2001"))
        assertTrue(ok)
        val details = state as SeriesDetails
        assertEquals(listOf(1, 2), details.seasons.map { it.number })
        assertEquals(listOf("L'arrivée", "La tempête", "Le registre"), details.seasons[0].episodes.map { it.title })
        assertEquals(listOf(1, 2), details.seasons[1].episodes.map { it.episodeNumber })
        assertEquals("Louise revient sur l'île après vingt ans d'absence.", details.seasons[0].episodes[0].summary)

        val episode = details.seasons[1].episodes[0]
        vm.playEpisode(details, episode)
        val session = vm.selectedItemFlow.value!!
        assertEquals("$server/series/demo/demo/30021.mp4", session.media.streamUrl)
        assertEquals("FR - Les Gardiens du Phare (2022) \u2014 S02 E01", session.media.name)
        assertEquals("30022", session.nextEpisode?.id)
    }

    @Test
    fun aSeriesTheProviderDoesNotKnowReportsTheErrorAndResumeFallsBackToTheLastWatchedEpisode() = runBlocking {
        start()
        // The provider answers [] for an unknown id: the loading error is shown instead of details.
        val (ok, state) = open(series("series_2001").copy(id = "series_9999"))
        assertFalse(ok)
        assertEquals("Impossible de charger les saisons. V\u00e9rifiez la connexion.", state)

        // "Reprendre la lecture" plays the episode last watched, at the position kept for it.
        repo.addHistory(PlaybackHistoryEntry("series_2001", "episode_30012", ContentType.SERIES, "30012"))
        vm.viewModelScope.launch { vm.watchHistory.collect {} }
        withTimeout(10_000) { vm.watchHistory.first { it.isNotEmpty() } }
        val resumed = CompletableDeferred<Boolean>()
        vm.resumeSeries(series("series_2001")) { resumed.complete(it) }
        assertTrue(withTimeout(10_000) { resumed.await() })
        val session = withTimeout(10_000) { vm.selectedItemFlow.first { it != null } }!!
        assertEquals("episode_30012", session.media.id)
        assertEquals("$server/series/demo/demo/30012.mkv", session.media.streamUrl)
    }

    @Test
    fun aMovieOpenedForItsDetailsIsEnrichedFromGetVodInfo() = runBlocking {
        start()
        val movie = vm.catalog.value.movies.first { it.id == "movie_1001" }
        vm.playMovie(movie)
        val shown = withTimeout(10_000) { vm.selectedMovieFlow.first { it != null && it !== movie } }!!
        assertEquals("Action, Thriller", shown.subtitle)
        assertEquals("01:52:00", shown.duration)
        assertEquals(2021, shown.releaseYear)
        assertEquals("$server/images/convoi-fond.png", shown.backdrop)

        // A series is not a movie: nothing is selected for it.
        vm.playMovie(series("series_2001"))
        assertEquals(shown, vm.selectedMovieFlow.value)
    }
}
