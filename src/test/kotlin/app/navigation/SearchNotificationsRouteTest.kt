/*
 * Tests two routes directly, outside the app host. The search route runs in a two-destination
 * NavHost, with the view model's states collected in the order the route takes them. The
 * notifications content gets mutable activation and settings states, which the test then changes
 * in place. The search test refreshes the repository until programmes exist, queries a title that
 * airs on a listed live channel, and follows a tapped programme hit to the player route and a
 * session on that channel. The notifications test moves the expiry and the reminder window and
 * counts the notices drawn.
 */
package app.navigation

import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.iptv.ActivationStatus
import app.playlist.refresh
import app.testing.ProvisionedXtream
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import notifications.StateContentLambda
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Search and notifications behind the activation gate: the search route's content (SearchScreenLambda, with the view-model states
 * UiHelpers.homeScreen hands the search route) against the provider stand-in (stubs/XtreamProvider.java,
 * 127.0.0.1:8089), and the notifications route's content (StateContentLambda kind 8) over the activation and
 * settings states.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w1280dp-h720dp-land")
class SearchNotificationsRouteTest {
    /**
     * This is the outer rule: the store, repository and activation below are read from it, so it
     * must be set up before any content is composed.
     */
    @get:Rule(order = 0) val xtream = ProvisionedXtream(ProvisionedXtream.Provision.SAVED)
    @get:Rule(order = 1) val compose = createComposeRule()

    /**
     * These are read once, when the test instance is built, and are then shared by the test and
     * the view model it creates.
     */
    private val store = xtream.store
    private val repo = xtream.repo
    private val activation = xtream.activation
    /**
     * It is assigned inside setContent, so route() may only be called once the content has
     * composed.
     */
    private lateinit var nav: NavHostController

    /**
     * Gives null while the back stack is empty.
     */
    private fun route(): String? = nav.currentBackStackEntry?.destination?.route

    @Test
    fun theSearchRouteFindsAProgrammeThatPlaysItsChannel() {
        // The refresh runs before the view model is made, and the loop polls every 50 ms for up to
        // 60 s until programmes arrive, so the query below has guide data to match.
        runBlocking {
            repo.refresh()
            withTimeout(60_000) { while (repo.programmes.value.isEmpty()) delay(50) }
        }
        val vm = xtream.viewModel()
        compose.setContent {
            nav = rememberNavController()
            // The states in the order AppNavGraph hands them to SearchRouteBuilder, which gives them on.
            val loading = vm.loading.collectAsState()
            val error = vm.errorMessage.collectAsState()
            val recent = vm.searchHistory.collectAsState()
            val query = vm.lastSearchQuery.collectAsState()
            val results = vm.searchResults.collectAsState()
            val hits = vm.programmeHits.collectAsState()
            // The empty player destination exists only so that a programme tap has a route to land
            // on.
            NavHost(nav, "search") {
                composable("search") { SearchScreenLambda(vm, nav, loading, error, recent, query, results, hits).invoke(currentComposer, 0) }
                composable("player") {}
            }
        }
        // A usable title must come from a programme whose channel id is the EPG id of a channel in
        // the filtered live list, so that the hit resolves to a channel that can be played.
        val channels = vm.filteredCatalog.value.live.mapNotNull { it.epgChannelId }.toSet()
        val title = repo.programmes.value.first { it.channelId in channels }.title
        vm.setQuery(title)
        // The hits are awaited on the view model's flow rather than in the UI, and the first one
        // is kept for the checks below.
        compose.waitUntil(45_000) { vm.programmeHits.value.isNotEmpty() }
        val hit = vm.programmeHits.value.first()
        // The hits are a row (SettingsPanel over LazyRowKeyHandler kind 1): the list scrolls to it, then the first card is tapped.
        compose.onAllNodes(hasScrollToIndexAction())[0].performScrollToNode(hasTestTag("search_programmes"))
        // Only clickable nodes inside the programmes row are matched, so index 0 is that row's
        // first card and no other clickable element on the screen.
        compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasTestTag("search_programmes")))[0].performClick()
        compose.waitForIdle()
        assertEquals("player", route())
        // The session's media id must be the hit's channel id, which proves the tap started that
        // channel.
        assertEquals(hit.channel.id, vm.session.value?.media?.id)
    }

    @Test
    fun theNotificationsRouteListsTheAccessNoticesOfTheActivationAndSettings() {
        val day = 86_400_000L
        // Worked case: the expiry is 2 days and 1 minute away and the window is 3 reminder days,
        // so one notice shows. With a 1-day window below, the same expiry falls outside and
        // nothing shows.
        val state = mutableStateOf(activation.value.copy(expiresAt = System.currentTimeMillis() + 2 * day + 60_000))
        val settings = mutableStateOf(runBlocking { store.preferencesFlow.first() }.copy(expiryReminderDays = 3))
        // The content reads both mutable states, so assigning their values later recomposes it
        // without setting content again. 8 selects the notifications content.
        compose.setContent { StateContentLambda(state, 8, settings).invoke(currentComposer, 0) }
        compose.onNodeWithText("Expire le", substring = true).assertExists()
        // Exactly one notice is drawn, the expiry reminder.
        assertEquals(1, compose.onAllNodesWithTag("notice").fetchSemanticsNodes().size)

        // Further off than the reminder days: nothing to tell.
        settings.value = settings.value.copy(expiryReminderDays = 1)
        compose.waitForIdle()
        // Narrowing the window leaves no notice at all.
        assertEquals(0, compose.onAllNodesWithTag("notice").fetchSemanticsNodes().size)

        // An access that is no longer active says why, and a past expiry is told as such.
        state.value = state.value.copy(status = ActivationStatus.EXPIRED, message = "Les codes IPTV associés à cet appareil sont expirés.", expiresAt = System.currentTimeMillis() - day)
        compose.waitForIdle()
        // Status, message and an expiry one day back are changed in a single copy, so the content
        // recomposes once with all three.
        compose.onNodeWithText("Les codes IPTV associés à cet appareil sont expirés.").assertExists()
        // A past date switches the wording from "Expire le" to "Expiré le".
        compose.onNodeWithText("Expiré le", substring = true).assertExists()
    }
}
