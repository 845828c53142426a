/*
 * Checks how playback reports become rows of watch_records. XtreamRepository.recordPlayback turns
 * a session report into a WatchRecord for the active profile and passes it on, and the record
 * repository's updateWatchRecord merges watched ranges, caps the watched time per report and sets
 * completion. Every test runs on in-memory Room databases with the profile saved as active in
 * @Before. rows reads the table back with raw SQL, so assertions see the stored columns rather
 * than the repository's mapping. The last test renders the history screen from the view model's
 * historyEntries.
 */
package app.watch

import app.testing.StoresDrained
import kotlinx.coroutines.job
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.viewModelScope
import app.iptv.ActivationStatus
import app.iptv.DeviceActivation
import app.iptv.PhnxUserProfile
import app.library.FavoriteListContent
import app.playback.PlaybackViewModel
import app.playback.PlaybackViewModelFactory
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Rule
import kotlinx.coroutines.cancelAndJoin
import androidx.room.Room
import api.ApiService
import app.cache2.CatalogRepository
import app.crypto.CredentialCipher
import app.iptv.ContentType
import app.iptv.IptvProfile
import app.iptv.MediaEntry
import app.iptv.PlaybackSession
import app.iptv.ProfileType
import app.playlist.XtreamRepository
import app.settings.SettingsRepository
import com.elrino.iptv.data.cache.CatalogCacheDatabase
import com.elrino.iptv.data.history.WatchHistoryDatabase
import ea.PerformanceProfile
import kotlinx.coroutines.runBlocking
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
 * The watch history behind the gate: the provisioned Xtream profile is the active one (as the profile sync leaves
 * it), the records go through XtreamRepository.recordPlayback into the watch history database.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w1280dp-h720dp-land")
class WatchHistoryTest {
    /**
     * Order -2 puts this rule outside the compose rule, which has the default order.
     */
    @get:Rule(order = -2) val stores = StoresDrained()
    @get:Rule val compose = createComposeRule()

    private val context = RuntimeEnvironment.getApplication()
    private val cipher = CredentialCipher(context)
    private val store = SettingsRepository(context, cipher, Json { ignoreUnknownKeys = true })
    /**
     * cacheDb only backs the CatalogRepository the repository needs; historyDb allows main-thread
     * queries because rows() reads it on the test thread.
     */
    private val cacheDb = Room.inMemoryDatabaseBuilder(context, CatalogCacheDatabase::class.java).build()
    private val historyDb = Room.inMemoryDatabaseBuilder(context, WatchHistoryDatabase::class.java).allowMainThreadQueries().build()
    private val records = historyDb.watchRecordRepository()
    private val repo = XtreamRepository(
        ApiService(OkHttpClient()), store, context, null, CatalogRepository(cacheDb.catalogSearchStore(), cipher), records,
        null, PerformanceProfile.SAFE,
    )
    private val profile = IptvProfile(
        id = "phnx_provisioned_device_profile", name = "NOVA IPTV", type = ProfileType.XTREAM,
        serverUrl = "http://127.0.0.1:8089", username = "demo", password = "demo", createdAt = System.currentTimeMillis(),
    )
    /**
     * The film most reports use; its id movie_1003 becomes the stored playableId.
     */
    private val film = MediaEntry("movie_1003", "FR - Les Petits Explorateurs (2019)", type = ContentType.MOVIE)

    @Before
    fun provision() = runBlocking {
        // Clearing profiles and preferences first keeps earlier state out, and restores the
        // default under which history is recorded; the profile is then saved as the active one,
        // whose id keys every row.
        store.clearProfiles()
        store.updatePreferences { it.clear() }
        repo.saveProfile(profile, true)
    }

    @After
    fun close() {
        runBlocking { repo.scope.coroutineContext.job.cancelAndJoin() } // its background work ends before the database closes
        cacheDb.close()
        historyDb.close()
    }

    /**
     * Only the asserted columns; coverage is stored text of watched ranges as comma-separated
     * start:end pairs in ms.
     */
    private data class Row(val playableId: String, val watchedMs: Long, val positionMs: Long, val coverage: String, val completed: Boolean)

    /**
     * The profile's rows newest first; generateSequence ends at the first null, returned once the
     * cursor is exhausted, and use closes the cursor.
     */
    private fun rows(): List<Row> = historyDb.query("SELECT * FROM watch_records WHERE profileId = ? ORDER BY lastPlayedAt DESC", arrayOf(profile.id)).use { c ->
        generateSequence { if (c.moveToNext()) Row(
            c.getString(c.getColumnIndexOrThrow("playableId")), c.getLong(c.getColumnIndexOrThrow("watchedMs")),
            c.getLong(c.getColumnIndexOrThrow("positionMs")), c.getString(c.getColumnIndexOrThrow("coverage")),
            c.getInt(c.getColumnIndexOrThrow("completed")) != 0,
        ) else null }.toList()
    }

    /**
     * Builds a report for updateWatchRecord in which only the id, position and duration vary
     * between calls.
     */
    private fun record(playableId: String, positionMs: Long, durationMs: Long) = WatchRecord(
        profile.id, playableId, playableId, "MOVIE", "Film", null, null, null, null, 0L, positionMs, durationMs, "", false,
        System.currentTimeMillis(),
    )

    @Test
    fun playbackReportsBecomeWatchRecordsKeyedByChannelForLiveAndTheHistoryClears() = runBlocking {
        // Two reports of the player, 10 s apart: the watched ranges join, the watched time adds up.
        repo.recordPlayback(PlaybackSession(film, null, null, null), 10_000L, 10_000L, 100_000L, 0L)
        // The second report spans 10 000 to 20 000 ms and touches the first range 0 to 10 000, so
        // coverage is one range 0:20000 and watchedMs is 10 000 + 10 000.
        repo.recordPlayback(PlaybackSession(film, null, null, null), 10_000L, 20_000L, 100_000L, 10_000L)
        val live = MediaEntry("live_102", "FR| TF1 HD", type = ContentType.LIVE, epgChannelId = "TF1.fr")
        // A live report is keyed by live: plus the lowercased EPG channel id, so TF1.fr becomes
        // live:tf1.fr and live_102 is not used.
        repo.recordPlayback(PlaybackSession(live, null, null, null), 30_000L, 5_000L, 0L, 0L)
        // No watched time, no record.
        repo.recordPlayback(PlaybackSession(MediaEntry("movie_1001", "Autre", type = ContentType.MOVIE), null, null, null), 0L, 1_000L, 1L, 0L)
        val byId = rows().associateBy { it.playableId }
        assertEquals(setOf("movie_1003", "live:tf1.fr"), byId.keys)
        assertEquals(Row("movie_1003", 20_000L, 20_000L, "0:20000", false), byId["movie_1003"])
        // Live channels carry no watched range.
        assertEquals("", byId["live:tf1.fr"]!!.coverage)

        // After clearing, no row is left for this profile.
        repo.clearWatchHistory()
        assertTrue(rows().isEmpty())
    }

    @Test
    fun nothingIsRecordedWhileTheHistoryIsOff() = runBlocking {
        store.updatePreferences { it[SettingsRepository.KEY_HISTORY_ENABLED] = false }
        repo.recordPlayback(PlaybackSession(film, null, null, null), 10_000L, 10_000L, 100_000L, 0L)
        assertTrue(rows().isEmpty())
    }

    @Test
    fun rangesCloserThan250MsMergeAndTheWatchedTimeCountsAtMostAMinuteAReport() = runBlocking {
        records.updateWatchRecord(record("a", 5_000L, 100_000L), 5_000L, 0L, 0.9)
        // The gap from 5 000 to 5 250 is 250 ms, so the ranges merge into 0:8000; the 90 000 ms of
        // watched time counts as 60 000.
        records.updateWatchRecord(record("a", 8_000L, 100_000L), 90_000L, 5_250L, 0.9)
        assertEquals("0:8000", rows().single().coverage)
        // Here the gap from 8 000 to 8 251 is 251 ms, so a new range 8251:12000 starts.
        records.updateWatchRecord(record("a", 12_000L, 0L), 1_000L, 8_251L, 0.9)
        // A null start adds no range, leaving coverage as it was, but the watched time still
        // counts.
        records.updateWatchRecord(record("a", 12_500L, 0L), 1_000L, null, 0.9)
        val row = rows().single()
        assertEquals("0:8000,8251:12000", row.coverage)
        // 5 000 + 60 000 (capped from 90 000) + 1 000 + 1 000 = 67 000 ms.
        assertEquals(5_000L + 60_000L + 1_000L + 1_000L, row.watchedMs)
    }

    @Test
    fun aRecordIsCompletedAtTheThresholdKeptBetween80And99PercentAndStaysCompleted() = runBlocking {
        // 85 % watched: below a 90 % threshold, above a 50 % one raised to 80 %.
        records.updateWatchRecord(record("b", 85_000L, 100_000L), 1_000L, 0L, 0.9)
        assertFalse(rows().single().completed)
        records.updateWatchRecord(record("c", 85_000L, 100_000L), 1_000L, 0L, 0.5)
        assertTrue(rows().first { it.playableId == "c" }.completed)
        // 100 % asked is lowered to 99 %: 99 s of 100 s completes.
        records.updateWatchRecord(record("d", 99_000L, 100_000L), 1_000L, 0L, 1.0)
        assertTrue(rows().first { it.playableId == "d" }.completed)
        // The duration comes from the stored record when a report has none; completed never goes back.
        records.updateWatchRecord(record("b", 95_000L, 0L), 1_000L, 85_000L, 0.9)
        records.updateWatchRecord(record("b", 1_000L, 0L), 1_000L, 0L, 0.9)
        assertTrue(rows().first { it.playableId == "b" }.completed)
    }

    @Test
    fun theHistoryScreenListsTheSavedRecordOpensItAndIsEmptyOnceCleared() {
        // 30 s of a 100 s film, which the card shows as 30 %.
        runBlocking { repo.recordPlayback(PlaybackSession(film, null, null, null), 30_000L, 30_000L, 100_000L, 0L) }
        val activation = MutableStateFlow(
            DeviceActivation("device", ActivationStatus.ACTIVE, isChecking = false, canOpenApp = true, userProfile = PhnxUserProfile("Test", "family"))
        )
        val vm: PlaybackViewModel = PlaybackViewModelFactory(repo, activation).create(PlaybackViewModel::class.java)
        val opened = mutableListOf<Any?>()
        // The records as AppScreenContent hands them to the history route (historyEntries).
        compose.setContent {
            // Clicks are collected in opened so the test can check which record the screen hands
            // back.
            FavoriteListContent.HistoryContent(vm.historyEntries.collectAsState().value, { opened += it }, currentComposer, 0)
        }
        // historyEntries fills asynchronously, so wait up to 10 s for the film before asserting.
        compose.waitUntil(10_000) { compose.onAllNodesWithText(film.name).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Historique de visionnage").assertIsDisplayed()
        compose.onNodeWithText("FILMS").assertIsDisplayed()
        compose.onNodeWithText("En cours · 30 %").assertIsDisplayed()
        compose.onNodeWithText(film.name).performClick()
        assertEquals("movie_1003", (opened.single() as WatchRecord).playableId)
        vm.clearWatchHistory()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Historique vide").fetchSemanticsNodes().isNotEmpty() }
        // Cancelling and joining the view model scope stops its collectors before @After closes
        // the databases.
        runBlocking { vm.viewModelScope.coroutineContext.job.cancelAndJoin() }
    }
}
