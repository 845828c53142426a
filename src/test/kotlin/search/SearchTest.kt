/*
 * Drives search through PlaybackViewModel and SearchContent.SearchScreen, with the
 * ProvisionedXtream rule supplying the saved profile, its repository and the view model. The first
 * test refreshes catalogue and guide, types queries and follows results, programme hits and the
 * empty message through the view model's flows. The next two render the screen with fixed data to
 * check programme cards and voice input. The last checks the stored recent-search list through
 * repo.searchHistory. waitFor idles the main looper on each poll, because the view model's work is
 * posted there.
 */
package search

import android.app.Activity
import android.content.Intent
import android.speech.RecognizerIntent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.assert
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.android.asCoroutineDispatcher
import org.robolectric.Shadows.shadowOf
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import actions.ViewModelActionReference
import app.iptv.ProgramSearchHit
import app.playback.PlaybackViewModel
import app.playlist.refresh
import app.testing.ProvisionedXtream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.performScrollToNode
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import references.ViewModelCallReference

/**
 * Search behind the activation gate: the provisioned Xtream profile's catalogue and guide come from the provider
 * stand-in (stubs/XtreamProvider.java on 127.0.0.1:8089, account demo/demo), the view model is built by its
 * factory as MainActivityScreen builds it, and the screen gets the callbacks SearchScreenLambda gives it.
 */
@OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w1280dp-h720dp-land")
class SearchTest {
    /**
     * Order 0 wraps the compose rule at 1, so the profile is provisioned before any screen is set
     * up and outlives it.
     */
    @get:Rule(order = 0) val xtream = ProvisionedXtream(ProvisionedXtream.Provision.SAVED)
    @get:Rule(order = 1) val compose = createComposeRule()

    private val repo = xtream.repo

    private fun profile(id: String) = xtream.profile.copy(id = id)

    /**
     * lazy so one instance is built on first use and shared within a test.
     */
    private val viewModel: PlaybackViewModel by lazy { xtream.viewModel() }

    /**
     * Idles the main looper before each check, because work posted there would not otherwise run
     * while waitUntil polls; 45 s at most.
     */
    private fun waitFor(check: () -> Boolean) = compose.waitUntil(45_000) { shadowOf(Looper.getMainLooper()).idle(); check() }

    @Test
    fun aQueryFindsCatalogueEntriesAndGuideProgrammesAndAProgrammeHitGivesItsChannel() {
        // The view model's work runs on the main thread, as in the app: an unconfined main let it touch the screen's
        // state from the database's threads while the screen was laid out.
        Dispatchers.setMain(Handler(Looper.getMainLooper()).asCoroutineDispatcher())
        // refresh loads the catalogue; the guide can arrive later, so programmes are polled for up
        // to 60 s.
        runBlocking {
            repo.refresh()
            withTimeout(60_000) { while (repo.programmes.value.isEmpty()) delay(50) }
        }
        val opened = mutableListOf<ProgramSearchHit>()
        val vm = viewModel
        compose.setContent {
            val query by vm.lastSearchQuery.collectAsState()
            val results by vm.searchResults.collectAsState()
            val programmes by vm.programmeHits.collectAsState()
            val recent by vm.searchHistory.collectAsState()
            // The bound callbacks make the screen call setQuery, toggleFavorite, retrySearch,
            // rememberSearch and clearRecentSearches on vm, while the programme-hit callback only
            // records the hit.
            SearchContent.SearchScreen(
                query, results, ViewModelCallReference(1, vm, PlaybackViewModel::class.java, "setQuery", "setQuery(Ljava/lang/String;)V", 0, 15),
                {}, ViewModelCallReference(1, vm, PlaybackViewModel::class.java, "toggleFavorite", "toggleFavorite(Ljava/lang/String;)V", 0, 16),
                programmes, { opened += it as ProgramSearchHit }, false, null,
                ViewModelActionReference(0, vm, PlaybackViewModel::class.java, "retrySearch", "retrySearch()V", 0, 22), recent,
                ViewModelActionReference(0, vm, PlaybackViewModel::class.java, "rememberSearch", "rememberSearch()V", 0, 23),
                ViewModelActionReference(0, vm, PlaybackViewModel::class.java, "clearRecentSearches", "clearRecentSearches()V", 0, 24),
                currentComposer, 0,
            )
        }
        // The full-text search over catalog_search finds the film, whatever the accents and case.
        compose.onNodeWithTag("search_field").performTextInput("dernier CONVOI")
        // search_result nodes appear once the search flow has emitted for the typed text.
        waitFor { compose.onAllNodesWithTag("search_result").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("FR - Le Dernier Convoi (2021)").assertExists()

        // A guide title gives programme hits on the channels that air it; a tap hands over the hit's channel.
        // The stand-in's guide runs on the clock: the title is one the cache holds now for a channel of the catalogue.
        val channels = vm.filteredCatalog.value.live.mapNotNull { it.epgChannelId }.toSet()
        val title = repo.programmes.value.first { it.channelId in channels }.title
        // Upper-cased so the hits also show that programme matching ignores case.
        viewModel.setQuery(title.uppercase())
        waitFor { vm.programmeHits.value.isNotEmpty() }
        // The hits are a row (SettingsPanel over LazyRowKeyHandler kind 1): the list scrolls to it, then the first card is tapped.
        compose.onAllNodes(hasScrollToIndexAction())[0].performScrollToNode(hasTestTag("search_programmes"))
        // The first clickable node under search_programmes is the first programme card.
        compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasTestTag("search_programmes")))[0].performClick()
        val hit = opened.single()
        // The tap remembered the search first (ListSectionLambda's SequentialCallback).
        waitFor { title.uppercase() in vm.searchHistory.value }
        // The hit pairs the programme with the catalogue channel whose EPG id carries it.
        assertTrue(hit.program.title.contains(title, ignoreCase = true))
        assertEquals(hit.program.channelId, hit.channel.epgChannelId)
        // Programme hits come sorted by start time, earliest first.
        assertTrue(vm.programmeHits.value.zipWithNext().all { (a, b) -> a.program.startMs <= b.program.startMs })

        // Nothing found: the screen says so.
        viewModel.setQuery("zzzzqqq")
        waitFor { compose.onAllNodes(hasText("Aucun résultat")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun twoAiringsOfOneTitleOnOneChannelAreTwoProgrammeCards() {
        val channel = app.iptv.MediaEntry("live:101", "FR| TF1 HD", type = app.iptv.ContentType.LIVE, epgChannelId = "TF1.fr")
        // Same title on the same channel, aired from 0 to 1 800 000 ms (30 min) and again from 3
        // 600 000 to 5 400 000 ms; both must stay separate cards.
        val airing = app.iptv.EpgProgram("TF1.fr", 0L, 1_800_000L, "Le Journal", null, null, null, null)
        val hits = listOf(ProgramSearchHit(channel, airing), ProgramSearchHit(channel, airing.copy(startMs = 3_600_000L, endMs = 5_400_000L)))
        compose.setContent {
            SearchContent.SearchScreen(
                "journal", emptyList<Any>(), {}, {}, {}, hits, {}, false, null, {}, emptyList<Any>(), {}, {}, currentComposer, 0,
            )
        }
        assertEquals(2, compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasTestTag("search_programmes"))).fetchSemanticsNodes().size)
    }

    @Test
    fun voiceSearchPutsTheFirstRecognizedTextInTheQuery() {
        val vm = viewModel
        lateinit var activity: Activity
        compose.setContent {
            activity = LocalContext.current as Activity
            val query by vm.lastSearchQuery.collectAsState()
            SearchContent.SearchScreen(
                query, emptyList<Any>(), ViewModelCallReference(1, vm, PlaybackViewModel::class.java, "setQuery", "setQuery(Ljava/lang/String;)V", 0, 15),
                {}, {}, emptyList<Any>(), {}, false, null, {}, emptyList<Any>(), {}, {}, currentComposer, 0,
            )
        }
        compose.onNodeWithContentDescription("Recherche vocale").performClick()
        // The voice button starts the recognizer for a result, and the shadow returns that request
        // so the test can answer it.
        val asked = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.action)
        // Two candidates are returned; only the first is expected to reach the query.
        shadowOf(activity).receiveResult(
            asked.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("dernier convoi", "dernier convoy")),
        )
        // Lets the result reach the view model and the field recompose before the checks.
        compose.waitForIdle()
        assertEquals("dernier convoi", vm.lastSearchQuery.value)
        compose.onNodeWithTag("search_field").assert(hasText("dernier convoi"))
    }

    @Test
    fun recentSearchesKeepEightOfTwoTo160CharactersPerProfileAndAreCleared() = runBlocking {
        val vm = viewModel
        // The active profile's stored list, newest first.
        suspend fun stored(): List<String> = repo.searchHistory.first()
        suspend fun remember(query: String) {
            vm.setQuery(query)
            vm.rememberSearch()
            // Applies the rule under test: trimmed, cut to 160 characters and stored only from 2
            // characters on. A query too short to store is waited out with a fixed 200 ms, since
            // no entry will appear.
            val kept = query.trim().take(160)
            if (kept.length >= 2) withTimeout(10_000) { while (stored().firstOrNull() != kept) delay(20) } else delay(200)
        }

        remember("a")
        assertEquals(emptyList<String>(), stored())
        (1..9).forEach { remember("film $it") }
        assertEquals((9 downTo 2).map { "film $it" }, stored())
        // An earlier copy of the same query, whatever its case, moves to the front; a long one is cut to 160.
        remember("FILM 5")
        // FILM 5 replaces film 5 rather than adding an entry, so the list stays at eight.
        assertEquals(listOf("FILM 5", "film 9", "film 8"), stored().take(3))
        assertEquals(8, stored().size)
        remember("x".repeat(200))
        assertEquals("x".repeat(160), stored().first())

        // Another profile has its own list; clearing one profile's list leaves the other's.
        repo.saveProfile(profile("second"), true)
        withTimeout(10_000) { while (stored().isNotEmpty()) delay(20) }
        remember("gardiens")
        assertEquals(listOf("gardiens"), stored())
        vm.clearRecentSearches()
        withTimeout(10_000) { while (stored().isNotEmpty()) delay(20) }
        repo.saveProfile(profile("phnx_provisioned_device_profile"), true)
        // Making the first profile active again brings back its eight entries, untouched by
        // clearing the other list.
        withTimeout(10_000) { while (stored().size != 8) delay(20) }
    }
}
