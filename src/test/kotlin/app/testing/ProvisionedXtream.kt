/*
 * A test rule that provisions one Xtream profile before each test and tears down everything built
 * from it afterwards. Its fields are built when the rule is constructed, so a test can use
 * context, store, cache and profile in its own field initialisers. before() resets the preferences
 * and provisions the profile as the Provision mode says, within 60 seconds. View models must be
 * obtained through viewModel or owned, so that after() can cancel and await their scopes, then the
 * repository's, before it closes the in-memory database and drains the stores.
 */
package app.testing

import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.Room
import api.ApiService
import app.cache2.CatalogRepository
import app.crypto.CredentialCipher
import app.iptv.ActivationStatus
import app.iptv.DeviceActivation
import app.iptv.IptvProfile
import app.iptv.PhnxUserProfile
import app.iptv.ProfileType
import app.playback.PlaybackViewModel
import app.playback.PlaybackViewModelFactory
import app.playlist.CatalogLoader
import app.playlist.XtreamRepository
import app.playlist.refresh
import app.settings.SettingsRepository
import com.elrino.iptv.data.cache.CatalogCacheDatabase
import ea.PerformanceProfile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The provisioned Xtream profile behind the activation gate, shared by the tests of the jobs behind it: the account
 * demo/demo on the provider stand-in (stubs/XtreamProvider.java, [SERVER]) in the settings store, its catalogue in an
 * in-memory cache database, and view models built by their factory as MainActivityScreen builds them.
 *
 * Before each test the stored preferences start empty (the store is one per process: an earlier test's last channel
 * or hidden categories would show), and unless [provision] is [Provision.NONE], where the test's device check
 * provisions it, the main dispatcher is unconfined and the profile is stored as [provision] says. After
 * it, the view models' and the repository's work is cancelled and has ended before the database closes (a write to a
 * closed database fails in the background of a later test, and a live view model of an earlier test runs its
 * collectors in the later test's threads), then the main dispatcher is reset and the stores' writes are drained
 * ([drainStores]). Put it outside a compose rule
 * (`@get:Rule(order = 0)`), so that the screen is gone before its view model.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class ProvisionedXtream(
    private val provision: Provision = Provision.SYNCED,
    json: Json = Json { ignoreUnknownKeys = true },
) : ExternalResource() {
    enum class Provision {
        /** The stored preferences start empty, nothing is stored and the main dispatcher is left as it is. */
        NONE,
        /** The profile is stored as the active one, its catalogue not yet loaded. */
        SAVED,
        /** The profile is stored, its catalogue loaded and indexed as the profile sync does it, then it is made active. */
        SYNCED,
        /** The profile is stored as the active one and synced by XtreamRepository.refresh (catalogue and guide). */
        REFRESHED,
    }

    val context = RuntimeEnvironment.getApplication()
    val cipher = CredentialCipher(context)
    val store = SettingsRepository(context, cipher, json)
    // An in-memory Room database, whose catalogue lives only until after() closes it.
    val db = Room.inMemoryDatabaseBuilder(context, CatalogCacheDatabase::class.java).build()
    val cache = CatalogRepository(db.catalogSearchStore(), cipher)
    // The repository keeps profiles in store and catalogues in cache, and the view models built
    // here share it.
    val repo = XtreamRepository(ApiService(OkHttpClient()), store, context, null, cache, null, null, PerformanceProfile.SAFE)
    // The fixed id lets every test find the same profile in the store and in the cache.
    val profile = IptvProfile(
        id = "phnx_provisioned_device_profile", name = "NOVA IPTV", type = ProfileType.XTREAM,
        serverUrl = SERVER, username = "demo", password = "demo", createdAt = System.currentTimeMillis(),
    )
    /** An active device whose user profile is a family one. */
    val activation = MutableStateFlow(
        DeviceActivation("device", ActivationStatus.ACTIVE, isChecking = false, canOpenApp = true, userProfile = PhnxUserProfile("Test", "family"))
    )
    // Every view model handed out, so that after() can end their work.
    private val viewModels = mutableListOf<ViewModel>()

    /** The view model as MainActivityScreen builds it; its work ends after the test. */
    fun viewModel(activation: StateFlow<DeviceActivation> = this.activation): PlaybackViewModel =
        owned(PlaybackViewModelFactory(repo, activation).create(PlaybackViewModel::class.java))

    /** [viewModel]'s work ends after the test, with the other view models'. */
    fun <T : ViewModel> owned(viewModel: T): T = viewModel.also { viewModels += it }

    override fun before() {
        // Unconfined runs main-dispatcher work at once on the calling thread, so view-model
        // updates land without the main looper being run.
        if (provision != Provision.NONE) Dispatchers.setMain(Dispatchers.Unconfined)
        // A setup that hangs (seen now and then in the stored preferences) fails the test instead of the build.
        runBlocking {
            withTimeout(60_000) {
                // Profiles and preferences are wiped first, in every mode.
                store.clearProfiles()
                store.updatePreferences { it.clear() }
                if (provision == Provision.NONE) return@withTimeout
                // The second argument is true for SAVED and REFRESHED and false for SYNCED, which
                // is made active only after its catalogue has loaded below.
                repo.saveProfile(profile, provision != Provision.SYNCED)
                if (provision == Provision.SYNCED) {
                    // coroutineScope hands the loader a scope for its work and does not return
                    // until that work has ended, so the profile is made active only once loading
                    // is complete.
                    coroutineScope {
                        // The loader starts from the catalogue already cached for the profile, and
                        // the first element of its result is what gets indexed.
                        val loaded = CatalogLoader(repo, cache.fetchCatalog(profile.id, true), profile).load(this)
                        repo.buildIndex(profile.id, loaded.first)
                    }
                    repo.saveProfile(profile, true)
                }
                // !! throws if refresh returns null, which fails the setup.
                if (provision == Provision.REFRESHED) repo.refresh()!!
            }
        }
    }

    override fun after() {
        // Order matters here: view models first, then the repository, then the database, so that
        // no running work meets a closed database.
        viewModels.forEach { end(it.viewModelScope.coroutineContext.job) }
        end(repo.scope.coroutineContext.job)
        db.close()
        // Only the modes that set the main dispatcher reset it.
        if (provision != Provision.NONE) Dispatchers.resetMain()
        // The stores are drained last, once nothing built here can write to them.
        drainStores()
    }

    /** Cancels [job] and waits for its end, running the main looper for work a test put on the main thread. */
    private fun end(job: Job) = runBlocking {
        job.cancel()
        // The main looper is idled on every 5 ms pass, since cancellation may need work queued on
        // the main thread to run before the job completes.
        while (!job.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            delay(5)
        }
    }

    companion object {
        /**
         * The provider server address that the profile points at.
         */
        const val SERVER = "http://127.0.0.1:8089"
    }
}
