/*
 * Drives ActivationRepository against a local HTTP server that answers each path with a JSON
 * string chosen by the test and records every request body. The repository works on real settings,
 * a real activation store and identity, and an in-memory catalogue cache behind the profile
 * repository. Before each test the profiles and metadata are cleared and the activation is reset
 * to pending. After each test the profile repository's scope is cancelled before the server stops
 * and the database closes. The tests feed check, profile, pairing and deletion answers in turn and
 * assert the returned state and what was stored and sent.
 */
package app.playlist

import app.testing.StoresDrained
import org.junit.Rule
import kotlinx.coroutines.job
import kotlinx.coroutines.cancelAndJoin
import android.os.Looper
import androidx.room.Room
import api.ApiService
import api.BackendClient
import app.account.ui.ProfileViewModel
import app.cache2.CatalogRepository
import app.crypto.CredentialCipher
import app.device.AppIdentity
import app.di.ServiceProvider
import app.iptv.ActivationStatus
import app.iptv.DeviceActivation
import app.iptv.PhnxUserProfile
import app.settings.ActivationStore
import app.settings.SettingsRepository
import com.elrino.iptv.data.cache.CatalogCacheDatabase
import com.sun.net.httpserver.HttpServer
import ea.PerformanceProfile
import java.net.InetSocketAddress
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The activation jobs behind the gate: the test's own server answers as the maker's backend,
 * and ActivationRepository works on the app's real stores.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ActivationJobsTest {
    /**
     * Order -2 places this rule outermost.
     */
    @get:Rule(order = -2) val stores = StoresDrained()
    /** The maker's backend as this test answers it: one JSON answer per path, every request kept. */
    private class Backend {
        // Each answer is a function, so its body is built at request time and can use the clock at
        // that moment.
        val answers = HashMap<String, () -> String>()
        // Holds the path and parsed body of each request in arrival order, under its own lock,
        // since the server thread writes while the test reads.
        val requests = ArrayList<Pair<String, JsonObject>>()
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the default.
        private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                val path = ex.requestURI.path
                // Every body is parsed as a JSON object, so each request the repository sends is
                // expected to carry one.
                synchronized(requests) { requests += path to Json.parseToJsonElement(ex.requestBody.readBytes().decodeToString()).jsonObject }
                // Unanswered paths get a refusal body that still comes with status 200, so the
                // tests see how the repository reads a refused answer.
                val body = (answers[path]?.invoke() ?: """{"ok":false,"status":"error"}""").toByteArray()
                ex.sendResponseHeaders(200, body.size.toLong())
                ex.responseBody.use { it.write(body) }
            }
            start()
        }
        // Built from the bound port, which is known only after the server is created.
        val url = "http://127.0.0.1:${server.address.port}/"
        // Returns a new list of the matching bodies, copied under the lock.
        fun sent(path: String) = synchronized(requests) { requests.filter { it.first == path }.map { it.second } }
        // Stops at once, with no grace delay. The offline test calls it early so that the check
        // cannot connect.
        fun stop() = server.stop(0)
    }

    private val context = RuntimeEnvironment.getApplication()
    // AppModule's configuration.
    private val json = Json { encodeDefaults = true; ignoreUnknownKeys = true; explicitNulls = false; coerceInputValues = true }
    private val cipher = CredentialCipher(context)
    private val settings = SettingsRepository(context, cipher, json)
    private val store = ActivationStore(context, cipher)
    private val identity = AppIdentity(context)
    /**
     * An in-memory database, closed in close() after the profile work has ended.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, CatalogCacheDatabase::class.java).build()
    private val profiles = XtreamRepository(
        ApiService(OkHttpClient()), settings, context, null, CatalogRepository(db.catalogSearchStore(), cipher), null, null,
        PerformanceProfile.SAFE,
    )
    private val backend = Backend()
    /**
     * The service provider hands the profile repository to activation, which is how a check adds
     * or removes provisioned profiles.
     */
    private val repository = ActivationRepository(
        BackendClient(backend.url, OkHttpClient(), json), store, identity, settings,
        object : ServiceProvider { override val profileSyncRepository = profiles },
    )
    /**
     * One timestamp per test, used for the saved times and for the expiries.
     */
    private val now = System.currentTimeMillis()

    /**
     * A user profile at updated_at 5 whose sync state carries two favourites and the parental
     * filter turned on.
     */
    private val alice = """{"display_name":"Alice","avatar_id":"woman","updated_at":5,"state":{"favorite_ids":["live:1","movie:2"],"settings":{"parentalFilterEnabled":true}}}"""
    /**
     * An active answer with an expiry one day after now, a requested refresh of 5 s, and a
     * playlist profile for the provider account.
     */
    private val active = """{"ok":true,"status":"active","session_token":"tok-1","expires_at":${now + 86_400_000},
        "refresh_after_seconds":5,"device_id":"DEV-1","user_profile":$alice,
        "profile":{"name":"Maison","type":"xtream","server_url":"http://127.0.0.1:8089/","username":"demo","password":"demo"}}"""

    @Before
    fun clean() = runBlocking {
        // Every test starts with no profiles or metadata, a pending activation with no token, and
        // no user profile for this device code.
        settings.clearProfiles()
        settings.clearProfileMetadata()
        store.saveActivation(ActivationStatus.PENDING, null, null, now)
        store.updateProfile(identity.deviceCode, null)
    }

    @After
    fun close() {
        runBlocking { profiles.scope.coroutineContext.job.cancelAndJoin() } // its background work ends before the database closes
        backend.stop()
        db.close()
    }

    /** A device that was active with [token] and Alice's profile, as the store keeps it after a check. */
    private fun seed(token: String?) = runBlocking {
        // An active status with the given token, an expiry one day ahead, and the user profile at
        // updated_at 5.
        store.saveActivation(ActivationStatus.ACTIVE, token, now + 86_400_000, now)
        store.updateProfile("DEV-1", PhnxUserProfile("Alice", "woman", 5))
    }

    /** A profile made on the server for this device, which puts it in the repository's state. */
    private fun serverProfile(): DeviceActivation = runBlocking {
        // The token is seeded first because creation goes to the server only when a session is
        // stored. The padded name checks how the repository cleans it up.
        seed("tok-1")
        backend.answers["/v1/profile"] = { """{"ok":true,"status":"active","user_profile":{"display_name":"Le Salon","avatar_id":"child","updated_at":9}}""" }
        repository.createProfile("  Le   Salon  ", "child")
        repository.state.value
    }

    @Test
    fun deviceCheckOpensTheGateAndProvisionsTheProfile() = runBlocking {
        backend.answers["/v1/device/check"] = { active }
        // The check is the only call. Provisioning and the sync state follow from its answer.
        val result = repository.refreshState()

        assertEquals(ActivationStatus.ACTIVE, result.status)
        assertTrue(result.canOpenApp)
        assertEquals("DEV-1", result.deviceId)
        // The answer asked for 5 s and the state shows 15, so the test expects a floor on the
        // refresh interval.
        assertEquals(15L, result.refreshAfterSeconds)
        // single() fails if the check was sent more than once.
        val request = backend.sent("/v1/device/check").single()
        assertEquals(identity.deviceCode, request["device_id"]!!.jsonPrimitive.content)
        assertEquals(identity.deviceSignature, request["device_signature"]!!.jsonPrimitive.content)
        assertEquals(identity.legacyDeviceSignature, request["legacy_device_signature"]!!.jsonPrimitive.content)
        assertEquals(2, request["signature_version"]!!.jsonPrimitive.int)
        assertEquals("android", request["platform"]!!.jsonPrimitive.content)
        // Only the presence of the key is checked, not its value.
        assertTrue("app_signing_cert_sha256" in request)
        val saved = store.activationFlow.first()
        assertEquals(ActivationStatus.ACTIVE, saved.status)
        assertEquals("tok-1", saved.sessionToken)
        assertEquals("DEV-1", saved.accountId)
        assertEquals("Alice", saved.userProfile?.displayName)
        // Exactly one provisioned profile exists, with a fixed id, made from the answer's profile
        // block.
        val provisioned = profiles.profiles.first().single()
        assertEquals("phnx_provisioned_device_profile", provisioned.id)
        // The trailing slash of the answer's server address is dropped.
        assertEquals("http://127.0.0.1:8089", provisioned.serverUrl)
        // The provisioned profile also becomes the active one.
        assertEquals(provisioned.id, profiles.activeProfileId.first())
        // The server's newer sync state replaced the local one, its adult filter with it.
        assertEquals(setOf("live:1", "movie:2"), settings.favoritesFlow.first())
        assertTrue(settings.preferencesFlow.first().parentalFilterEnabled)
    }

    @Test
    fun refusalsKeepTheGateClosedAndARevokedDeviceLosesItsProfiles() = runBlocking {
        backend.answers["/v1/device/check"] = { """{"ok":false,"status":"pending","refresh_after_seconds":1000}""" }
        val pending = repository.refreshState()
        assertEquals(ActivationStatus.PENDING, pending.status)
        assertFalse(pending.canOpenApp)
        // The answer asked for 1000 s and 300 comes back, so the test expects the interval capped
        // for a pending device.
        assertEquals(300L, pending.refreshAfterSeconds)
        assertEquals("Code en attente d’activation. Transmettez-le à votre administrateur.", pending.message)

        backend.answers["/v1/device/check"] = { active }
        // An active check in between provisions one profile, so the revocation has something to
        // remove.
        repository.refreshState()
        assertEquals(1, profiles.profiles.first().size)
        backend.answers["/v1/device/check"] = { """{"ok":false,"status":"revoked","message":"Accès révoqué."}""" }
        val revoked = repository.refreshState()
        assertEquals(ActivationStatus.REVOKED, revoked.status)
        assertFalse(revoked.canOpenApp)
        assertEquals("Accès révoqué.", revoked.message)
        // Revocation removes every provisioned profile.
        assertTrue(profiles.profiles.first().isEmpty())
        // The session sent with the check is the stored one.
        assertEquals("tok-1", backend.sent("/v1/device/check").last()["session_token"]!!.jsonPrimitive.content)
    }

    /** The setting points the backend at this machine, where the licence stand-in (stubs/run-with-stubs.sh) refuses. */
    @Test
    fun theLicenceStandInRefusesAndTheGateStaysClosed() = runBlocking {
        // Same stores as the main repository, but the client's base URL comes from the app's
        // string resource.
        val standIn = ActivationRepository(
            BackendClient(context.getString(com.elrino.iptv.R.string.backend_base_url), OkHttpClient(), json), store, identity,
            settings, object : ServiceProvider { override val profileSyncRepository = profiles },
        )
        val refused = standIn.refreshState()
        assertEquals(ActivationStatus.PENDING, refused.status)
        assertFalse(refused.canOpenApp)
        // A refused check stores no session token.
        assertNull(store.activationFlow.first().sessionToken)

        // Each job's refusal shows: a code to redeem, and a migration code asked with a stored session.
        standIn.redeemMigrationCode("ABC-123")
        // The code passes the format check, so a request is made and its refusal comes back as an
        // onboarding error.
        assertNotNull(standIn.state.value.onboardingError)
        assertFalse(standIn.state.value.canOpenApp)
        seed("tok-1")
        // The user profile is put straight into the repository's state, next to the seeded store.
        standIn.state.value = standIn.state.value.copy(userProfile = PhnxUserProfile("Alice", "woman", 5))
        standIn.createPairingCode(false)
        assertNull(standIn.state.value.pairingTicket)
        assertNotNull(standIn.state.value.onboardingError)
        // A refused deletion reports false and keeps the stored profile.
        assertFalse(standIn.deleteCurrentProfile())
        assertEquals("Alice", store.activationFlow.first().userProfile?.displayName)
    }

    @Test
    fun unreachableServiceKeepsAStillValidActivationOpenOffline() = runBlocking {
        seed("tok-1")
        // With the server stopped the check cannot connect. The seeded token and an expiry one day
        // ahead keep the app open in offline status.
        backend.stop()
        val offline = repository.refreshState()
        assertEquals(ActivationStatus.OFFLINE, offline.status)
        assertTrue(offline.canOpenApp)
        assertEquals("Mode hors ligne temporaire. Votre profil reste disponible.", offline.message)
    }

    @Test
    fun createProfileFollowsTheNameRuleAndStaysLocalWithoutASession() = runBlocking {
        // " a " is one character once trimmed, which is below the two-character minimum.
        repository.createProfile(" a ", "man")
        assertEquals("Choisissez un pseudo d’au moins 2 caractères.", repository.state.value.onboardingError)

        // Without a stored session the profile is made on the device, and nothing is sent to the
        // profile path.
        repository.createProfile("Bob", "man")
        val local = repository.state.value
        assertTrue(local.canOpenApp)
        assertEquals("Profil créé sur cet appareil.", local.message)
        assertEquals("Bob", store.activationFlow.first().userProfile?.displayName)
        assertTrue(backend.sent("/v1/profile").isEmpty())

        // With a session, creation goes to the server and leads to pairing setup instead of
        // opening the app.
        val server = serverProfile()
        assertTrue(server.showPairingSetup)
        assertFalse(server.canOpenApp)
        assertEquals("Profil NOVA créé.", server.message)
        val request = backend.sent("/v1/profile").single()
        // Inner runs of spaces collapse to one and the ends are trimmed.
        assertEquals("Le Salon", request["display_name"]!!.jsonPrimitive.content)
        assertEquals("child", request["avatar_id"]!!.jsonPrimitive.content)
        assertEquals("tok-1", request["session_token"]!!.jsonPrimitive.content)
    }

    @Test
    fun migrationCodeAndPairLinkAttachThisDeviceToTheProfile() = runBlocking {
        // "AB-12" fails the format check, so no claim is sent.
        repository.redeemMigrationCode("AB-12")
        assertEquals("Saisissez un code de migration valide.", repository.state.value.onboardingError)
        assertTrue(backend.sent("/v1/pairing/claim").isEmpty())

        // A well-formed code reaches the server, and the refusal message becomes the onboarding
        // error.
        backend.answers["/v1/pairing/claim"] = { """{"ok":false,"status":"expired","message":"Code expiré."}""" }
        repository.redeemMigrationCode("ABC-123")
        assertEquals("Code expiré.", repository.state.value.onboardingError)

        // The phnx://pair?token= link reaches the repository through the view model (checkPendingLogin).
        backend.answers["/v1/device/check"] = { """{"ok":false,"status":"pending"}""" }
        // The check is answered pending, so only the claim's active answer can open the gate.
        backend.answers["/v1/pairing/claim"] = { active }
        val viewModel = ProfileViewModel(repository)
        // The claim runs asynchronously on the main looper, so the loop below has to drive it.
        viewModel.updateToken("XYZ789")
        val deadline = System.currentTimeMillis() + 10_000
        // Polls for up to 10 s and drains the main looper on each pass so the queued view-model
        // work moves forward.
        while (!viewModel.profileState.value.canOpenApp && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val paired = viewModel.profileState.value
        assertEquals(ActivationStatus.ACTIVE, paired.status)
        assertEquals("Profil Alice associé à cet appareil.", paired.message)
        // The token is sent exactly as given.
        assertEquals("XYZ789", backend.sent("/v1/pairing/claim").last()["token"]!!.jsonPrimitive.content)
        // The stored session is the one from the claim's active answer.
        assertEquals("tok-1", store.activationFlow.first().sessionToken)
        assertEquals("phnx_provisioned_device_profile", profiles.profiles.first().single().id)
        assertEquals(setOf("live:1", "movie:2"), settings.favoritesFlow.first())
    }

    @Test
    fun pairingCodeCarriesTheProfileStateAndAnAlmostExpiredCodeIsRefused() = runBlocking {
        serverProfile()
        // The local sync state now holds one favourite, which the pairing request must carry.
        settings.applyServerState(app.iptv.ProfileSyncState(favoriteIds = setOf("live:7")))
        backend.answers["/v1/pairing"] = { """{"ok":true,"status":"ok","short_code":"ABC-123","expires_at":${now + 600_000}}""" }
        repository.createPairingCode(false)
        val ready = repository.state.value
        // The dash of the returned short code is removed, and the expiry is kept as given.
        assertEquals("ABC123", ready.pairingTicket?.shortCode)
        assertEquals(now + 600_000, ready.pairingTicket?.expiresAt)
        val sent = backend.sent("/v1/pairing").single()
        assertEquals("live:7", sent["state"]!!.jsonObject["favorite_ids"]!!.jsonArray.single().jsonPrimitive.content)

        // This code expires five seconds after the answer is built, which the repository refuses
        // as too soon.
        backend.answers["/v1/pairing"] = { """{"ok":true,"status":"ok","short_code":"DEF456","expires_at":${System.currentTimeMillis() + 5_000}}""" }
        repository.createPairingCode(false)
        // The short-lived ticket is not kept.
        assertNull(repository.state.value.pairingTicket)
        assertEquals("Le code reçu expire trop tôt. Générez-en un nouveau.", repository.state.value.onboardingError)
    }

    @Test
    fun renameFollowsTheNameRule() = runBlocking {
        serverProfile()
        // The slash makes the name invalid, and false is returned with the message below.
        assertFalse(repository.updateProfileName("Bad/Name", null))
        assertEquals("Pseudo invalide : utilisez 2 à 24 caractères.", repository.state.value.message)

        backend.answers["/v1/profile"] = { """{"ok":true,"status":"active","user_profile":{"display_name":"Nouveau Nom","avatar_id":"child","updated_at":10}}""" }
        // The name is cleaned as on creation. The avatar sent stays the current one even though
        // another is passed.
        assertTrue(repository.updateProfileName("Nouveau  Nom", "dragon"))
        val request = backend.sent("/v1/profile").last()
        assertEquals("Nouveau Nom", request["display_name"]!!.jsonPrimitive.content)
        assertEquals("child", request["avatar_id"]!!.jsonPrimitive.content)
        // The server's answered name reaches both the repository state and the store.
        assertEquals("Nouveau Nom", repository.state.value.userProfile?.displayName)
        assertEquals("Nouveau Nom", store.activationFlow.first().userProfile?.displayName)
    }

    @Test
    fun deletionClearsTheLocalProfileOnlyOnceTheServerConfirms() = runBlocking {
        serverProfile()
        settings.applyServerState(app.iptv.ProfileSyncState(favoriteIds = setOf("live:7")))
        // A refused deletion leaves the stored profile in place.
        backend.answers["/v1/profile/delete"] = { """{"ok":false,"status":"error"}""" }
        assertFalse(repository.deleteCurrentProfile())
        assertEquals("Le Salon", store.activationFlow.first().userProfile?.displayName)

        backend.answers["/v1/profile/delete"] = { """{"ok":true,"status":"deleted"}""" }
        // Once the server confirms, the user profile is cleared, the gate closes and the local
        // favourites are emptied.
        assertTrue(repository.deleteCurrentProfile())
        assertEquals("tok-1", backend.sent("/v1/profile/delete").last()["session_token"]!!.jsonPrimitive.content)
        val state = repository.state.value
        assertNull(state.userProfile)
        assertFalse(state.canOpenApp)
        assertEquals("Profil supprimé. Créez un nouveau profil pour continuer.", state.message)
        assertNull(store.activationFlow.first().userProfile)
        // The favourite set earlier is wiped together with the profile.
        assertTrue(settings.favoritesFlow.first().isEmpty())
    }
}
