/*
 * Wires the app's services as lazily built properties, so each is created on first read and shared
 * after that. One Json instance and one OkHttpClient serve the backend and the IPTV API, while the
 * cipher, the identity and the stores feed the repositories. The module passes itself to the
 * activation repository as the ServiceProvider, whose profileSyncRepository builds the
 * XtreamRepository on first read. backgroundTaskContinuation runs inside coroutineScope, so it
 * returns only once the task and anything it launched in that scope have finished.
 */
package app.di

import api.BackendClient
import app.crypto.CredentialCipher
import app.device.AppIdentity
import app.playlist.ActivationRepository
import api.ApiService
import app.cache2.CatalogRepository
import app.playlist.XtreamRepository
import app.util.AppUtils
import com.elrino.iptv.data.cache.CatalogCacheDatabase
import com.elrino.iptv.data.history.WatchHistoryDatabase
import ea.PerformanceProfile
import epg.XmltvParser
import app.settings.ActivationStore
import app.banner.RemoteBannerManager
import app.update.UpdateManager
import app.settings.SettingsRepository
import com.elrino.iptv.PhnxApplication
import com.elrino.iptv.R
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import okhttp3.OkHttpClient

/**
 * The app's object graph, built once by PhnxApplication. The maker's backend is reached at the base URL of
 * the string resource backend_base_url.
 */
class AppModule(val app: PhnxApplication) : ServiceProvider {
    /** Defaults are written too: the backend reads signature_version and platform from every request. */
    val json = Json {
        encodeDefaults = true
        // Fields that the backend adds but these classes lack are skipped instead of failing the
        // decode.
        ignoreUnknownKeys = true
        // Null properties are left out of encoded bodies, and absent nullable properties decode as
        // null.
        explicitNulls = false
        // A null or unknown enum value for a non-null property that has a default decodes as that
        // default.
        coerceInputValues = true
    }

    /**
     * This one client, with a 15-second connect timeout and a 20-second read timeout, serves both
     * the backend and ApiService.
     */
    val httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .build()

    /**
     * Built on first use; the base URL is read from resources at that moment.
     */
    val backend by lazy { BackendClient(app.getString(R.string.backend_base_url), httpClient, json) }

    val cipher by lazy { CredentialCipher(app) }

    val identity by lazy { AppIdentity(app) }

    val activationStore by lazy { ActivationStore(app, cipher) }

    val settingsRepository by lazy { SettingsRepository(app, cipher, json) }

    val catalogDatabase by lazy { CatalogCacheDatabase.build(app) }

    val historyDatabase by lazy { WatchHistoryDatabase.build(app) }

    /**
     * The IPTV repository: profiles, catalogue sync and the in-memory catalogue. The provider gets
     * 2, 4 or 6 requests at once as the device's memory tier is low, medium or high.
     */
    val contentRepository: Lazy<XtreamRepository> = lazy {
        // The PerformanceProfile is picked by the memory tier's ordinal, so its entries must stay
        // in the order LOW, MEDIUM, HIGH. For example, MEDIUM, ordinal 1, takes the second
        // profile.
        XtreamRepository(
            ApiService(httpClient), settingsRepository, app, XmltvParser,
            CatalogRepository(catalogDatabase.catalogSearchStore(), cipher), historyDatabase.watchRecordRepository(), null,
            PerformanceProfile.entries[AppUtils.deviceProfile(app).memoryTier.ordinal],
        )
    }

    /** The stored IPTV profiles and their sync: the XtreamRepository. */
    override val profileSyncRepository: XtreamRepository get() = contentRepository.value

    /** The activation gate's repository, handed to MainActivityScreen. */
    val playerRepository: ActivationRepository by lazy {
        // The module itself goes in as the ServiceProvider.
        ActivationRepository(backend, activationStore, identity, settingsRepository, this)
    }

    /** The self-update, one for the app: the activity's dialog and onResume, and the heartbeat's force_update. */
    val updateManager by lazy { UpdateManager(app) }

    /** The heartbeat and its remote messages (MainActivityScreen reads it as a Lazy). */
    val remoteBannerManager: Lazy<RemoteBannerManager> = lazy {
        // The banner manager shares the backend, the store, the identity and the single update
        // manager with the activation side.
        RemoteBannerManager(backend, activationStore, identity, updateManager)
    }

    /** Task 0 of BackgroundTaskContinuation: enqueues the periodic activation and expiry workers. */
    @Suppress("UNCHECKED_CAST")
    suspend fun backgroundTaskContinuation() = coroutineScope {
        (BackgroundTaskContinuation(0, app, null) as suspend CoroutineScope.() -> Any?).invoke(this)
    }
}
