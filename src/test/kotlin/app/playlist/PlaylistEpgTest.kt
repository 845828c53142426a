/*
 * Checks that refreshing M3U and Xtream profiles puts channels in memory and in catalog_entries,
 * then fills the guide in the background through EpgRefresher: now/next titles on channels, rows
 * in epg_programs and, for Xtream only, catch-up replays. Each test shares one repository and one
 * in-memory database; close() cancels the repository's scope before closing the database. serve()
 * runs a one-path HTTP server that feeds crafted playlists and guides, and eventually() polls a
 * condition. Two tests call EpgRefresher and PlaylistLoader directly with hand-built input rather
 * than going through refresh().
 */
package app.playlist

import app.testing.StoresDrained
import org.junit.Rule
import kotlinx.coroutines.job
import kotlinx.coroutines.cancelAndJoin
import androidx.room.Room
import api.ApiService
import app.cache2.CatalogRepository
import app.crypto.CredentialCipher
import app.iptv.Catalog
import app.iptv.ContentType
import app.iptv.IptvProfile
import app.iptv.MediaEntry
import app.iptv.ProfileType
import app.settings.SettingsRepository
import com.elrino.iptv.data.cache.CatalogCacheDatabase
import com.sun.net.httpserver.HttpServer
import ea.PerformanceProfile
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.zip.GZIPOutputStream
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Behind the activation gate: the provisioned profile is stored as ActivationRepository.resolveResponse saves it
 * (fixed id, made the active one) and refresh() (ProfileSyncJob) loads it from the provider stand-in
 * (stubs/XtreamProvider.java on 127.0.0.1:8089): the channels, then the guide (SyncLaunchJob → EpgRefresher).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PlaylistEpgTest {
    @get:Rule(order = -2) val stores = StoresDrained()
    private val context = RuntimeEnvironment.getApplication()
    private val cipher = CredentialCipher(context)
    private val store = SettingsRepository(context, cipher, Json { ignoreUnknownKeys = true })
    private val db = Room.inMemoryDatabaseBuilder(context, CatalogCacheDatabase::class.java).build()
    private val cache = CatalogRepository(db.catalogSearchStore(), cipher)
    /**
     * Shared by every step of a test; its scope is cancelled in close() before db.close().
     */
    private val repo = XtreamRepository(ApiService(OkHttpClient()), store, context, null, cache, null, null, PerformanceProfile.SAFE)
    /**
     * Holds only the server most recently started by serve(), so each server must be stopped
     * before serve() is called again.
     */
    private var server: HttpServer? = null

    /**
     * server defaults to STAND_IN; the M3U test passes null because a playlist profile has no
     * provider address.
     */
    private fun profile(type: ProfileType, m3u: String? = null, epg: String? = null, server: String? = STAND_IN) = IptvProfile(
        id = "phnx_provisioned_device_profile", name = "NOVA IPTV", type = type, serverUrl = server,
        username = "demo", password = "demo", m3uUrl = m3u, epgUrl = epg, createdAt = System.currentTimeMillis(),
    )

    private fun count(sql: String): Int = db.openHelper.readableDatabase.query(sql).use { it.moveToFirst(); it.getInt(0) }

    /** A provider of its own on a free port: [path] answers [status] with [body]. */
    private fun serve(path: String, status: Int, body: ByteArray): String {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.createContext(path) { ex ->
            ex.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
            if (body.isNotEmpty()) ex.responseBody.write(body)
            ex.close()
        }
        http.start()
        server = http
        return "http://127.0.0.1:${http.address.port}$path"
    }

    /**
     * Checks every 50 ms and throws a timeout after ten seconds if check never holds.
     */
    private suspend fun eventually(check: () -> Boolean) = withTimeout(10_000) { while (!check()) delay(50) }

    @Before
    fun noProfiles() = runBlocking { store.clearProfiles() }

    @After
    fun close() {
        runBlocking { repo.scope.coroutineContext.job.cancelAndJoin() } // its background work ends before the database closes
        server?.stop(0)
        db.close()
    }

    @Test
    fun m3uProfileLoadsItsChannelsAndTheirGuide() = runBlocking {
        val m3u = profile(
            ProfileType.M3U, server = null,
            m3u = "$STAND_IN/get.php?username=demo&password=demo&type=m3u_plus&output=m3u8",
            epg = "$STAND_IN/xmltv.php?username=demo&password=demo",
        )
        repo.saveProfile(m3u, true)
        // refresh() returns a nullable result; !! turns a null into a test failure.
        val result = repo.refresh()!!

        val live = repo.catalog.value.live
        assertEquals(result.itemCount, live.size)
        assertEquals(live.size, count("SELECT count(*) FROM catalog_entries WHERE mediaType = 'LIVE'"))
        val tf1 = live.first()
        assertEquals("FR| TF1 SD", tf1.name)
        assertEquals("TF1.fr", tf1.epgChannelId)
        assertEquals("$STAND_IN/live/demo/demo/101.m3u8", tf1.streamUrl)
        // Playlist entries get ids prefixed m3u_0_, a .png logo and a category from the playlist
        // attributes.
        assertTrue(tf1.id.startsWith("m3u_0_") && tf1.image!!.endsWith(".png") && tf1.category != null)

        // The guide follows in the background: now/next land on the channels, the programmes in epg_programs.
        val guided = withTimeout(20_000) { repo.catalog.first { c -> c.live.any { it.programmeTitle != null } } }
        assertTrue(repo.programmes.value.isNotEmpty())
        assertTrue(count("SELECT count(*) FROM epg_programs") > 0)
        // A channel without a tvg-id gets no guide; a playlist has no catch-up.
        assertNull(guided.live.single { it.name == "FR| M6 Décalé" }.programmeTitle)
        assertEquals(0, count("SELECT count(*) FROM epg_programs WHERE encryptedCatchupUrl IS NOT NULL"))
        assertTrue(guided.replays.isEmpty())
    }

    @Test
    fun xtreamProfileLoadsItsGuideAndReplaysFromTheProvidersXmltv() = runBlocking {
        repo.saveProfile(profile(ProfileType.XTREAM), true)
        repo.refresh()!!

        // Replays come from the guide, so this waits until at least one appears.
        val loaded = withTimeout(20_000) { repo.catalog.first { it.replays.isNotEmpty() } }
        assertTrue(loaded.live.count { it.programmeTitle != null } > 0)
        // Group 2 captures the stream id, which must match exactly one live channel, and that
        // channel must have an archive.
        val timeshift = Regex("""$STAND_IN/timeshift/demo/demo/(\d+)/\d{4}-\d\d-\d\d:\d\d-\d\d/(\d+)\.ts""")
        for (replay in loaded.replays) {
            assertEquals(ContentType.REPLAY, replay.type)
            val match = timeshift.matchEntire(replay.streamUrl!!) ?: throw AssertionError("not a timeshift URL: ${replay.streamUrl}")
            val channel = loaded.live.single { it.providerStreamId == match.groupValues[2] }
            assertTrue(channel.archiveDurationDays > 0)
        }
        // The replays are stored with the catalogue, their URLs encrypted like the streams.
        eventually { loaded.replays.size == count("SELECT count(*) FROM catalog_entries WHERE mediaType = 'REPLAY'") }
        assertTrue(count("SELECT count(*) FROM epg_programs WHERE encryptedCatchupUrl IS NOT NULL") > 0)
        assertEquals(0, count("SELECT count(*) FROM epg_programs WHERE encryptedCatchupUrl LIKE 'http%'"))
        assertTrue(loaded.replays.all { it.name.isNotBlank() && it.subtitle != null && it.duration!!.endsWith(" min") })
    }

    @Test
    fun catchUpIsOfferedOnlyForFinishedProgrammesStartedInsideTheChannelsArchive() = runBlocking {
        // Rounding down to the hour keeps every programme boundary on an exact hour, so each
        // boundary prints exactly in the minute-precision URL format.
        val hour = 3_600_000L
        val now = System.currentTimeMillis() / hour * hour
        // XMLTV time stamps: digits up to seconds, then the offset, here always +0000 because the
        // zone is UTC.
        val stamp = DateTimeFormatter.ofPattern("yyyyMMddHHmmss Z").withZone(ZoneOffset.UTC)
        fun programme(channel: String, start: Long, stop: Long, title: String) =
            """<programme channel="$channel" start="${stamp.format(Instant.ofEpochMilli(start))}" stop="${stamp.format(Instant.ofEpochMilli(stop))}"><title>$title</title></programme>"""
        // The archive lasts 2 days, so the window is 48 h: "Dans la fenêtre" starts 47 h ago and
        // is over, making it the only catch-up; "Commencé" starts 49 h ago, outside the window;
        // "En cours" has not ended; "À venir" is in the future; "Sans archive" is on a channel
        // that sets no archive days.
        val xml = """<?xml version="1.0" encoding="UTF-8"?><tv>
            ${programme("arch.fr", now - 47 * hour, now - 46 * hour, "Dans la fenêtre")}
            ${programme("arch.fr", now - 49 * hour, now - hour, "Commencé avant la fenêtre")}
            ${programme("arch.fr", now - hour / 2, now + hour, "En cours")}
            ${programme("arch.fr", now + hour, now + 2 * hour, "À venir")}
            ${programme("none.fr", now - 3 * hour, now - 2 * hour, "Sans archive")}
            </tv>"""
        // Compressed, so the guide request exercises gzip decoding.
        val gzipped = ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write(xml.toByteArray()) } }.toByteArray()
        val epg = serve("/guide.xml.gz", 200, gzipped)
        val channels = listOf(
            MediaEntry("a", "Archive", type = ContentType.LIVE, providerStreamId = "7", epgChannelId = "arch.fr", archiveDurationDays = 2),
            MediaEntry("b", "Direct", type = ContentType.LIVE, providerStreamId = "8", epgChannelId = "none.fr"),
        )
        val xtream = profile(ProfileType.XTREAM, epg = epg)

        // All five programmes are parsed and counted, whether or not they become replays.
        assertEquals(5, EpgRefresher(repo, xtream, Catalog(live = channels)).refresh())

        val replays = repo.catalog.value.replays
        assertEquals(listOf("Dans la fenêtre"), replays.map { it.name })
        val start = DateTimeFormatter.ofPattern("yyyy-MM-dd:HH-mm").withZone(ZoneOffset.UTC).format(Instant.ofEpochMilli(now - 47 * hour))
        // The 60 matches the programme's one-hour length in minutes, the start is written in
        // yyyy-MM-dd:HH-mm UTC, and 7 is channel a's providerStreamId.
        assertEquals("$STAND_IN/timeshift/demo/demo/60/$start/7.ts", replays.single().streamUrl)
        assertEquals(1, count("SELECT count(*) FROM epg_programs WHERE encryptedCatchupUrl IS NOT NULL"))
        // The guide keeps what has not ended: now and next on the archived channel.
        val archive = repo.catalog.value.live.single { it.id == "a" }
        // Both programmes that have ended are dropped, which leaves the current one as now and the
        // upcoming one as next.
        assertEquals("En cours" to "À venir", archive.programmeTitle to archive.programmeNextTitle)
        // An M3U profile has no provider to build catch-up URLs on.
        EpgRefresher(repo, xtream.copy(type = ProfileType.M3U), Catalog(live = channels)).refresh()
        assertTrue(repo.catalog.value.replays.isEmpty())
        assertEquals(0, count("SELECT count(*) FROM epg_programs WHERE encryptedCatchupUrl IS NOT NULL"))
    }

    @Test
    fun playlistFailuresAndOddEntriesAreHandled() = runBlocking {
        // The first #EXTINF has a tvg-id, an empty tvg-name and a single-quoted group-title; the
        // comment line and the blank line are skipped. The second URL has no #EXTINF of its own
        // and is expected as "Chaîne 2". The third #EXTINF has no title and a blank tvg-logo, so
        // it is expected as "Chaîne" with no image. "Orphelin" has no URL after it and is expected
        // to be dropped.
        val playlist = "#EXTM3U\n#EXTINF:-1 tvg-id=\"x.fr\" tvg-name=\"\" group-title='Infos',Info 24\n# a comment\n\n" +
            "http://h/1.ts\nhttp://h/2.ts\n#EXTINF:-1 tvg-logo=\"  \"\nhttp://h/3.ts\n#EXTINF:-1,Orphelin\n"
        val url = serve("/list.m3u", 200, playlist.toByteArray())
        val entries = PlaylistLoader(repo).fetch(profile(ProfileType.M3U, m3u = url)).live
        assertEquals(listOf("Info 24", "Chaîne 2", "Chaîne"), entries.map { it.name })
        assertEquals(listOf("x.fr", null, null), entries.map { it.epgChannelId })
        assertEquals(listOf("Infos", null, null), entries.map { it.category })
        assertNull(entries[2].image)
        // Stopped here because the next serve() overwrites server.
        server?.stop(0)

        // A 404 must surface with its status code, and a playlist whose only entry has no URL must
        // be refused as empty.
        for ((status, body, message) in listOf(
            Triple(404, "", "La playlist a refusé la connexion (404)."),
            Triple(200, "#EXTM3U\n#EXTINF:-1,Seul\n", "Aucune chaîne valide trouvée dans cette playlist."),
        )) {
            val bad = serve("/list.m3u", status, body.toByteArray())
            try {
                PlaylistLoader(repo).fetch(profile(ProfileType.M3U, m3u = bad))
                fail("$status accepted")
            } catch (e: PlaylistException) {
                assertEquals(message, e.message)
            }
            server?.stop(0)
        }
        try {
            // An address that cannot be parsed is refused with its own message.
            PlaylistLoader(repo).fetch(profile(ProfileType.M3U, m3u = "pas une adresse"))
            fail("invalid URL accepted")
        } catch (e: PlaylistException) {
            assertEquals("L’URL de playlist n’est pas valide.", e.message)
        }
    }

    companion object {
        /**
         * Base URL of the local provider that both the Xtream profiles and the M3U URLs point to.
         */
        const val STAND_IN = "http://127.0.0.1:8089"
    }
}
