package app.di

import api.BackendClient
import app.crypto.CredentialCipher
import app.device.AppIdentity
import app.playlist.ActivationRepository
import app.playlist.ProfileSyncRepository
import app.settings.ActivationStore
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
    val json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
        coerceInputValues = true
    }

    val httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .build()

    val backend by lazy { BackendClient(app.getString(R.string.backend_base_url), httpClient, json) }

    val cipher by lazy { CredentialCipher(app) }

    val identity by lazy { AppIdentity(app) }

    val activationStore by lazy { ActivationStore(app, cipher) }

    val settingsRepository by lazy { SettingsRepository(app, cipher, json) }

    override val profileSyncRepository: ProfileSyncRepository by lazy { ProfileSyncRepository(settingsRepository) }

    /** The activation gate's repository, handed to MainActivityScreen. */
    val playerRepository: ActivationRepository by lazy {
        ActivationRepository(backend, activationStore, identity, settingsRepository, this)
    }

    /** Task 0 of BackgroundTaskContinuation: enqueues the periodic activation and expiry workers. */
    @Suppress("UNCHECKED_CAST")
    suspend fun backgroundTaskContinuation() = coroutineScope {
        (BackgroundTaskContinuation(0, app, null) as suspend CoroutineScope.() -> Any?).invoke(this)
    }
}
