/*
 * Runs Xtream catalogue syncs end to end against a local HTTP provider and checks what lands in
 * the Room cache, in memory and in the search index. Tests get repositories from repository(),
 * which records each one in made so that close() can cancel its scope before the in-memory
 * database closes. sync() passes the profile's cached catalogue to CatalogLoader as the previous
 * lists, then indexes the loaded catalogue, so a second sync on the same database measures a
 * delta. proxy() sits in front of STAND_IN so a test can fail one action or rewrite an answer
 * between two syncs. count() reads row counts straight from SQL.
 */
package app.playlist

import app.testing.StoresDrained
import org.junit.Rule
import kotlinx.coroutines.job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import androidx.room.Room
import api.ApiService
import app.cache2.CatalogRepository
import app.crypto.CredentialCipher
import app.iptv.IptvProfile
import app.iptv.ProfileType
import app.settings.SettingsRepository
import com.elrino.iptv.data.cache.CatalogCacheDatabase
import com.sun.net.httpserver.HttpServer
import ea.PerformanceProfile
import java.net.InetSocketAddress
import java.net.URI
import java.net.ServerSocket
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Behind the activation gate: the provisioned profile is stored as ActivationRepository.resolveResponse
 * saves it (fixed id, the provider's address, its account) and the catalogue comes from the provider
 * stand-in (stubs/XtreamProvider.java on 127.0.0.1:8089, which CI starts). Each sync runs what
 * ProfileSyncJob runs for an Xtream profile: the stored catalogue as previous lists, CatalogLoader,
 * then XtreamRepository.buildIndex into the cache.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CatalogSyncTest {
    /**
     * The negative order places StoresDrained outside any rule declared with a higher order.
     */
    @get:Rule(order = -2) val stores = StoresDrained()
    private val context = RuntimeEnvironment.getApplication()
    private val cipher = CredentialCipher(context)
    private val store = SettingsRepository(context, cipher, Json { ignoreUnknownKeys = true })
    /**
     * JUnit builds a new instance for every test, so every test starts on an empty database.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, CatalogCacheDatabase::class.java).build()
    private val cache = CatalogRepository(db.catalogSearchStore(), cipher)
    private var proxy: HttpServer? = null

    /**
     * Every repository built here is cancelled in close(); building one any other way would leave
     * its background work running against a closed database.
     */
    private val made = mutableListOf<XtreamRepository>()
    private fun repository() =
        XtreamRepository(ApiService(OkHttpClient()), store, context, null, cache, null, null, PerformanceProfile.SAFE).also { made += it }

    /**
     * The password equals the account name, so the account alone decides how the provider answers,
     * for example "demo", "expire" or "bloque".
     */
    private fun provisioned(server: String, account: String) = IptvProfile(
        id = "phnx_provisioned_device_profile", name = "NOVA IPTV", type = ProfileType.XTREAM,
        serverUrl = server, username = account, password = account, createdAt = System.currentTimeMillis(),
    )

    /**
     * coroutineScope makes sync wait for the work CatalogLoader starts in this scope, and a
     * failure thrown inside it reaches the caller. The pair is the loaded catalogue and the delta
     * that buildIndex wrote.
     */
    private suspend fun sync(repo: XtreamRepository, profile: IptvProfile) = coroutineScope {
        val loaded = CatalogLoader(repo, cache.fetchCatalog(profile.id, true), profile).load(this)
        loaded.first to repo.buildIndex(profile.id, loaded.first)
    }

    /**
     * Only valid for single-value queries such as count(*): it reads column 0 of the first row.
     */
    private fun count(sql: String): Int = db.openHelper.readableDatabase.query(sql).use { it.moveToFirst(); it.getInt(0) }

    /** Answers like the stand-in, but fails [failing] with HTTP 500 and lets [rewrite] change an answer. */
    private fun proxy(failing: () -> String?, rewrite: (String, String) -> String): String {
        // Port 0 lets the system pick a free port, which the returned base URL then carries.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val query = ex.requestURI.rawQuery.orEmpty()
            // Requests without an action parameter get an empty action, and an empty action is
            // never failed.
            val action = Regex("action=([a-z_]+)").find(query)?.groupValues?.get(1) ?: ""
            // failing() is called on every request, so a test can switch the failing action
            // between syncs. Every other request is replayed on STAND_IN with the same path and
            // query, and the answer goes through rewrite.
            val body = if (action.isNotEmpty() && action == failing()) null
            else rewrite(action, URI("$STAND_IN${ex.requestURI}").toURL().readText()).toByteArray()
            // A length of -1 sends the 500 status with no body.
            ex.sendResponseHeaders(if (body == null) 500 else 200, body?.size?.toLong() ?: -1)
            body?.let { ex.responseBody.write(it) }
            ex.close()
        }
        server.start()
        // Kept so that close() can stop the server.
        proxy = server
        return "http://127.0.0.1:${server.address.port}"
    }

    @Before
    fun noProfiles() = runBlocking { store.clearProfiles() }

    @After
    fun close() {
        runBlocking { made.forEach { it.scope.coroutineContext.job.cancelAndJoin() } } // its background work ends before the database closes
        proxy?.stop(0)
        db.close()
    }

    @Test
    fun syncLandsEveryKindInTheCacheAndTheActiveProfileLoadsItIntoMemory() = runBlocking {
        val profile = provisioned(STAND_IN, "demo")
        val repo = repository()
        repo.saveProfile(profile, false)
        val (catalog, delta) = sync(repo, profile)

        // The stand-in's whole catalogue (its data file) is loaded.
        val served = Json.parseToJsonElement(java.io.File("stubs/xtream-data.json").readText()).jsonObject
        // Per kind, in the order live, vod, series, the number of entries in the served data file
        // must equal the number loaded.
        assertEquals(listOf("live", "vod", "series").map { served.getValue(it).jsonArray.size },
            listOf(catalog.live.size, catalog.movies.size, catalog.series.size))
        // On a first sync the delta counts every loaded item as written.
        assertEquals(catalog.count, delta.channelCount)
        for ((type, list) in listOf("LIVE" to catalog.live, "MOVIE" to catalog.movies, "SERIES" to catalog.series)) {
            assertEquals(type, list.size, count("SELECT count(*) FROM catalog_entries WHERE mediaType = '$type'"))
            assertEquals(type, list.size, count("SELECT count(*) FROM catalog_search WHERE mediaType = '$type'"))
        }
        // Stream URLs are stored encrypted and read back whole.
        val channel = catalog.live.first()
        assertEquals("$STAND_IN/live/demo/demo/${channel.providerStreamId}.m3u8", channel.streamUrl)
        // No stored URL is left in plain text starting with http.
        assertEquals(0, count("SELECT count(*) FROM catalog_entries WHERE encryptedStreamUrl LIKE 'http%'"))
        assertEquals(channel.streamUrl, cache.getStreamUrl(profile.id, channel.id))

        // Activating the profile loads the cached catalogue into the in-memory one.
        repo.saveProfile(profile, true)
        // catalog is a flow; first waits until activation has filled it, for at most ten seconds.
        val inMemory = withTimeout(10_000) { repo.catalog.first { it.isNotEmpty } }
        assertEquals(catalog.live.map { it.id }.toSet(), inMemory.live.map { it.id }.toSet())
        assertEquals(catalog.count, inMemory.count)
        // The search index answers for the active profile.
        assertTrue(repo.search(channel.name, 5).any { it.id == channel.id })
        // Another profile with nothing cached becomes active: this profile's catalogue leaves memory.
        repo.saveProfile(profile.copy(id = "other"), true)
        // Polls every 20 ms until the in-memory catalogue is empty, failing after ten seconds.
        withTimeout(10_000) { while (repo.catalog.value.isNotEmpty) delay(20) }
    }

    @Test
    fun secondSyncWritesOnlyTheDeltaAndAFailingSourceKeepsItsList() = runBlocking {
        // Captured by both lambdas below and set only after the first sync, so the first sync sees
        // the provider unchanged.
        var second = false
        // On the second sync get_vod_streams answers 500, and replaceFirst renames only the first
        // live channel in the list.
        val server = proxy(failing = { if (second) "get_vod_streams" else null }) { action, body ->
            if (second && action == "get_live_streams") body.replaceFirst("\"name\":\"", "\"name\":\"Renamed ") else body
        }
        val profile = provisioned(server, "demo")
        val repo = repository()
        val (first, _) = sync(repo, profile)
        val rowsBefore = count("SELECT count(*) FROM catalog_entries")

        second = true
        val (next, delta) = sync(repo, profile)
        // One channel renamed: one row rewritten, nothing inserted or removed.
        assertEquals(0, delta.channelCount)
        assertEquals(1, delta.movieCount)
        assertEquals(0, delta.seriesCount)
        assertEquals(rowsBefore, count("SELECT count(*) FROM catalog_entries"))
        assertEquals(1, count("SELECT count(*) FROM catalog_entries WHERE name LIKE 'Renamed %'"))
        // get_vod_streams failed: the films of the first sync stay, with their stream URLs.
        assertEquals(first.movies, next.movies)
        assertEquals(first.movies.size, count("SELECT count(*) FROM catalog_entries WHERE mediaType = 'MOVIE'"))
    }

    @Test
    fun expiredDisabledOrUnreachableAccountsAreRefusedWithTheCodesMessage() = runBlocking {
        val repo = repository()
        val refused = "Connexion refusée. Vérifiez vos accès ou l’état de votre abonnement."
        // Binding port 0 and closing the socket at once yields a port with nothing listening on
        // it.
        val closedPort = ServerSocket(0).use { it.localPort }
        // Each case is a server, an account and the PlaylistException message expected for it.
        for ((server, account, message) in listOf(
            Triple(STAND_IN, "expire", refused),
            Triple(STAND_IN, "bloque", refused),
            Triple("http://127.0.0.1:$closedPort", "demo", "Serveur inaccessible. Vérifiez votre connexion et l’adresse fournie."),
        )) {
            try {
                sync(repo, provisioned(server, account))
                fail("$account was accepted")
            } catch (e: PlaylistException) {
                assertEquals(message, e.message)
            }
        }
        // Refused or unreachable accounts write no catalogue rows at all.
        assertEquals(0, count("SELECT count(*) FROM catalog_entries"))
    }

    @Test
    fun probeReportsTheActiveProvidersAccount() = runBlocking {
        val repo = repository()
        // With no active profile the probe reports this message.
        assertEquals("Aucun fournisseur actif", ProviderProbe(repo).probe().message)

        repo.saveProfile(provisioned(STAND_IN, "demo"), true)
        val reachable = ProviderProbe(repo).probe()
        assertTrue(reachable.ok)
        assertEquals("Fournisseur joignable", reachable.message)
        assertTrue(reachable.latencyMs >= 0)

        // Making the "bloque" account the active profile makes the probe report a refusal.
        repo.saveProfile(provisioned(STAND_IN, "bloque"), true)
        val refused = ProviderProbe(repo).probe()
        assertFalse(refused.ok)
        assertEquals("Accès refusé par le fournisseur", refused.message)
    }

    companion object {
        /**
         * Base URL of the local provider that every test without proxy() talks to.
         */
        const val STAND_IN = "http://127.0.0.1:8089"
    }
}
