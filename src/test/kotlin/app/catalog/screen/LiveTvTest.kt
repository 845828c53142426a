/*
 * Tests the Live TV and Replay sections and the live channel filters in a 1280x720 landscape
 * configuration. A ProvisionedXtream rule supplies the activation, settings store, repository and
 * view models over a loaded provider catalogue. Each UI test first waits, through filtered(),
 * until the view model's filtered catalogue holds live channels. It then hosts a CatalogSection in
 * a NavHost beside an empty player route, so navigation by the click handler shows in route(). The
 * filter tests call ChannelGroups.build directly on hand-made catalogues, with settings copied
 * from the store's defaults. The resume test plays a channel on one view model, then runs
 * ContentRefreshEffect on a second one and expects it to reopen that channel.
 */
package app.catalog.screen

import app.testing.ProvisionedXtream
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.datastore.preferences.core.emptyPreferences
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.iptv.AppSettingsState
import app.iptv.Catalog
import app.iptv.ContentType
import app.iptv.LiveQuality
import app.iptv.MediaEntry
import app.navigation.ContentRefreshEffect
import app.navigation.ItemClickHandler
import app.playback.ChannelGroups
import app.playback.PlaybackViewModel
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Live TV and Replay behind the activation gate: the provisioned Xtream profile is stored as
 * ActivationRepository.resolveResponse saves it and loaded from the provider stand-in
 * (stubs/XtreamProvider.java on 127.0.0.1:8089) as ProfileSyncJob does; the sections are joined as
 * AppScreenContent joins them (ItemClickHandler kinds 1 and 7) in a graph with the player route.
 */
@OptIn(ExperimentalCoroutinesApi::class, ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w1280dp-h720dp-land")
class LiveTvTest {
    /**
     * Order 0 puts the provisioning outside the compose rule, so the profile and catalogue are in
     * place before any content is set.
     */
    @get:Rule(order = 0) val xtream = ProvisionedXtream(ProvisionedXtream.Provision.REFRESHED)
    @get:Rule(order = 1) val compose = createComposeRule()

    private val store = xtream.store
    private val repo = xtream.repo
    private val activation = xtream.activation
    /**
     * Set inside setContent, so route() may be called only after host has composed.
     */
    private lateinit var nav: NavHostController

    private fun viewModel(): PlaybackViewModel = xtream.viewModel()

    /**
     * A collector in the view model's scope keeps filteredCatalog collected while first() waits.
     * The call returns the first catalogue with live channels, or throws after 10 seconds.
     */
    private fun filtered(vm: PlaybackViewModel): Catalog = runBlocking {
        vm.viewModelScope.launch { vm.filteredCatalog.collect {} }
        withTimeout(10_000) { vm.filteredCatalog.first { it.live.isNotEmpty() } }
    }

    /** The route [route] as AppScreenContent draws it, beside the player route. */
    private fun host(route: String, screen: @Composable (NavHostController) -> Unit) {
        compose.setContent {
            // Assigned on every composition, so nav always holds the controller the graph uses.
            nav = rememberNavController()
            // The given route is the start destination, so it is current before any click.
            NavHost(nav, route) {
                composable(route) { screen(nav) }
                // The player route draws nothing; the tests only check that navigation reached it.
                composable("player") {}
            }
        }
    }

    /**
     * Null until a destination is on the back stack.
     */
    private fun route(): String? = nav.currentBackStackEntry?.destination?.route

    @Test
    fun liveTvListsTheFilteredChannelsByCategoryAndOpensTheFirstInThePlayer() {
        val vm = viewModel()
        val live = filtered(vm).live
        // The handler is remembered per view model and controller, so recomposition keeps the same
        // instance.
        host("live") { nav ->
            CatalogSection(
                "Live TV", "Vos chaînes en direct, triées par catégorie.", live, true,
                remember(vm, nav) { ItemClickHandler(vm, nav, 1) }, vm::toggleFavorite, "Rechercher une chaîne",
                hasCategories = true, categories = emptyList<String>(),
            )
        }
        // The auto-open plays the first channel and the player opens.
        compose.waitUntil(10_000) { route() == "player" && vm.selectedItemFlow.value != null }
        // The auto-opened channel is the first one in the filtered list.
        assertEquals(live.first().id, vm.selectedItemFlow.value!!.media.id)
        // The NavController is touched on the UI thread.
        compose.runOnUiThread { nav.popBackStack() }
        compose.waitForIdle()
        assertEquals("live", route())

        // With hasCategories, the categories are grouped under a French heading and an "other"
        // heading.
        compose.onNodeWithText("CATÉGORIES FR").assertExists()
        compose.onNodeWithText("AUTRES CATÉGORIES").assertExists()
        compose.onNodeWithTag("category_option_FR| GÉNÉRALISTES").assertExists()
        compose.onNodeWithText("Rechercher une chaîne").assertExists()
        // The default filters: one TF1 variant, no delayed, AF, CA or REU channel.
        compose.onNodeWithText("FR| TF1 HD").assertExists()
        // Delayed (+1, Décalé), lower-quality duplicate and regional channels that the default
        // settings must hide.
        val hidden = listOf("FR| TF1 SD", "FR| TF1 +1", "FR| M6 Décalé", "AF| A+ Ivoire HD", "CA| Martinique La 1ère HD", "REU| Réunion La 1ère HD")
        // First checks the view model's filtered list (hidden gone, M6 HD kept), then the loop
        // below checks the screen.
        assertTrue(live.none { it.name in hidden } && live.any { it.name == "FR| M6 HD" })
        for (name in hidden) compose.onNodeWithText(name).assertDoesNotExist()
        // None of the checks navigated away again.
        assertEquals("live", route())
    }

    @Test
    fun searchAndACategoryNarrowTheChannelList() {
        val vm = viewModel()
        val live = filtered(vm).live
        val opened = mutableListOf<MediaEntry>()
        host("live") {
            CatalogSection("Live TV", "", live, true, { opened += it }, {}, "Rechercher une chaîne", hasCategories = true)
        }
        // Waiting for the auto-open means the section is settled before typing.
        compose.waitUntil(10_000) { opened.isNotEmpty() }
        compose.onNodeWithTag("content_search").performTextInput("bfm")
        compose.waitUntilAtLeastOneExists(hasText("FR| BFM TV HD"), 5_000)
        compose.waitUntilDoesNotExist(hasText("FR| TF1 HD"), 5_000)
        compose.onNodeWithTag("clear_content_search").performClick()
        // Clearing the search brings back channels that "bfm" had filtered out.
        compose.waitUntilAtLeastOneExists(hasText("FR| franceinfo HD"), 5_000)

        // The category filter applies alone once the search is cleared.
        compose.onNodeWithTag("category_option_FR| INFORMATION").performClick()
        compose.waitUntilAtLeastOneExists(hasText("FR| franceinfo HD"), 5_000)
        compose.waitUntilDoesNotExist(hasText("FR| TF1 HD"), 5_000)
        // A search within a chosen category that matches nothing shows the empty-result text.
        compose.onNodeWithTag("content_search").performTextInput("zzz")
        compose.waitUntilAtLeastOneExists(hasText("Aucun résultat"), 5_000)
        // Only the auto-open opened a channel.
        assertEquals(1, opened.size)
    }

    @Test
    fun aLiveGroupCardNarrowsTheChannelsToItsGroupAndASecondClickShowsThemAll() {
        val live = filtered(viewModel()).live
        host("live") { CatalogSection("Live TV", "", live, true, {}, {}, "Rechercher une chaîne", hasCategories = true) }
        // The cards of LiveTagsBuilder: the news group gathers the channels named after news.
        compose.waitUntilAtLeastOneExists(hasTestTag("live_groups"), 10_000)
        // The news card may sit off screen in the groups row, so the row is scrolled to it before
        // the click.
        compose.onNodeWithTag("live_groups").performScrollToNode(hasTestTag("live_group_news"))
        // The first channel shows above the fold of the whole list; the list keeps its first shown channel
        // when it grows back, so Gulli, further down, is looked for through the list.
        compose.onNodeWithTag("live_group_news").performClick()
        compose.waitUntilDoesNotExist(hasText("FR| TF1 HD"), 5_000)
        compose.waitUntilAtLeastOneExists(hasText("FR| franceinfo HD"), 5_000)
        // A second click on the same card drops the group filter.
        compose.onNodeWithTag("live_group_news").performClick()
        // Scrolling to a node fails if no such node exists, so this proves Gulli is back in the
        // list.
        compose.onNodeWithTag("catalog_list").performScrollToNode(hasText("FR| Gulli HD"))
    }

    @Test
    fun defaultLiveFiltersHideDelayedRegionalAndHiddenChannelsUntilTheirSettingIsOn() {
        // Channels fall in a French category unless one is given; null makes an uncategorised
        // channel.
        fun channel(name: String, category: String? = "FR| GÉNÉRALISTES") = MediaEntry(name, name, category = category, type = ContentType.LIVE)
        val catalog = Catalog(
            live = listOf(
                channel("FR| TF1 HD"), channel("FR| TF1 +1"), channel("FR| M6 Décalé"), channel("FR| W9 différé"),
                channel("AF| A+ Ivoire HD"), channel("CA| Martinique La 1ère"), channel("RÉU| Réunion La 1ère"),
                channel("FR| CANAL+ HD"), channel("Sans catégorie", null), channel("XXX| Nuit 18+", "ADULTES"),
                channel("UK| BBC One HD", "UK| ENTERTAINMENT"),
            ),
        )
        // The settings the store yields from empty preferences, which are the app's defaults
        // before anything is saved.
        val defaults = with(store) { emptyPreferences().toSettings() }
        // Builds the live list with no favourites, HD as the preferred quality and the current
        // activation, and returns the names in output order.
        fun kept(settings: AppSettingsState) = ChannelGroups.build(catalog, emptySet(), settings, LiveQuality.HD, activation.value).live.map { it.name }

        // CANAL is not the CA tag; untagged and uncategorised channels stay.
        assertEquals(listOf("FR| TF1 HD", "FR| CANAL+ HD", "Sans catégorie", "XXX| Nuit 18+", "UK| BBC One HD"), kept(defaults))
        // Each flag adds back only its own channels. The list difference against the defaults
        // shows what a flag unhides, in catalogue order.
        assertEquals(listOf("FR| TF1 +1", "FR| M6 Décalé", "FR| W9 différé"), kept(defaults.copy(showLiveDelayChannels = true)) - kept(defaults).toSet())
        assertEquals(listOf("AF| A+ Ivoire HD"), kept(defaults.copy(showLiveAfricaChannels = true)) - kept(defaults).toSet())
        assertEquals(listOf("CA| Martinique La 1ère"), kept(defaults.copy(showLiveCanadaChannels = true)) - kept(defaults).toSet())
        // The accented RÉU prefix is treated as the Réunion tag.
        assertEquals(listOf("RÉU| Réunion La 1ère"), kept(defaults.copy(showLiveReunionChannels = true)) - kept(defaults).toSet())
        // The parental filter drops adult channels whatever their region; hidden categories go too.
        assertEquals(
            listOf("FR| TF1 HD", "FR| CANAL+ HD", "Sans catégorie"),
            kept(defaults.copy(parentalFilterEnabled = true, hiddenLiveCategories = setOf("UK| ENTERTAINMENT"))),
        )
    }

    @Test
    fun liveQualityKeepsOneVariantPerChannel() {
        // No category is given, so only the quality choice reduces the list.
        fun channel(name: String) = MediaEntry(name, name, type = ContentType.LIVE)
        val catalog = Catalog(
            live = listOf(
                channel("FR| TF1 SD"), channel("FR| TF1 HD"), channel("FR| TF1 FHD"), channel("FR| TF1 4K"),
                channel("FR| Arte UHD"), channel("FR| Arte HD"), channel("FR| M6"), channel("FR| Gulli UHD"),
            ),
        )
        val defaults = with(store) { emptyPreferences().toSettings() }
        // auto is the quality the provider side prefers, used when the setting is AUTO.
        fun kept(settings: AppSettingsState, auto: LiveQuality = LiveQuality.HD) =
            ChannelGroups.build(catalog, emptySet(), settings, auto, activation.value).live.map { it.name }

        // The chosen quality: the best variant at or below it, else the lowest above it, in first-seen order.
        assertEquals(listOf("FR| TF1 SD", "FR| Arte HD", "FR| M6", "FR| Gulli UHD"), kept(defaults.copy(liveQuality = LiveQuality.SD)))
        // With HD, TF1 HD beats FHD and 4K, and Arte drops UHD for HD. M6 has no quality tag and
        // stays. Gulli has only UHD, so it stays as the lowest variant above HD.
        assertEquals(listOf("FR| TF1 HD", "FR| Arte HD", "FR| M6", "FR| Gulli UHD"), kept(defaults.copy(liveQuality = LiveQuality.HD)))
        // An explicit UHD ignores the SD preference; 4K counts as UHD, so TF1 4K is kept.
        assertEquals(listOf("FR| TF1 4K", "FR| Arte UHD", "FR| M6", "FR| Gulli UHD"), kept(defaults.copy(liveQuality = LiveQuality.UHD), LiveQuality.SD))
        // AUTO (the default) follows the quality the provider side prefers, unless unsuited variants stay shown.
        assertEquals(LiveQuality.AUTO, defaults.liveQuality)
        // AUTO with a UHD preference gives the same list as choosing UHD.
        assertEquals(listOf("FR| TF1 4K", "FR| Arte UHD", "FR| M6", "FR| Gulli UHD"), kept(defaults, LiveQuality.UHD))
        // With autoHideUnsuitedLiveQualities off, every variant stays, even under AUTO with SD
        // preferred.
        assertEquals(catalog.live.map { it.name }, kept(defaults.copy(autoHideUnsuitedLiveQualities = false), LiveQuality.SD))
    }

    @Test
    fun theLastLiveChannelPlayedIsResumedAtTheNextStart() {
        val first = viewModel()
        val channel = filtered(first).live.single { it.name == "FR| BFM TV HD" }
        // Playing the channel on the first view model makes the repository store it as
        // last_live_channel.
        first.playChannel(channel)
        // The played channel is stored as last_live_channel.
        compose.waitUntil(10_000) { runBlocking { repo.lastLiveChannel.first() } == channel.id }

        // The next start: the host's launch effect once home shows.
        val vm = viewModel()
        // The second view model stands for the next start of the app; its filtered catalogue must
        // be loaded before the effect runs.
        filtered(vm)
        // The guide has come in: the catalogue the effect is keyed on no longer changes.
        runBlocking { withTimeout(20_000) { vm.catalog.first { it.replays.isNotEmpty() } } }
        // Start on home, where the effect decides whether to resume a channel.
        host("home") { nav ->
            val entry = nav.currentBackStackEntryFlow.collectAsState(null)
            val catalog = vm.catalog.collectAsState()
            val history = vm.watchHistory.collectAsState()
            val settings = vm.settingsState.collectAsState()
            // On the main thread, as the host's effects run in the app (the test's effect context is unconfined).
            LaunchedEffect(entry.value?.destination?.route, catalog.value) {
                // Switching to a main-looper dispatcher makes the effect resume on the main
                // thread, where navigation must run.
                withContext(Handler(Looper.getMainLooper()).asCoroutineDispatcher()) {
                    // invoke(this) runs the effect's body in this coroutine scope.
                    ContentRefreshEffect(true, null, vm, entry, catalog, history, settings, nav, null).invoke(this)
                }
            }
        }
        // The effect resumes on the main looper after each suspension: run what it posted while waiting.
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); route() == "player" && vm.selectedItemFlow.value != null }
        // The channel reopened is the one the first view model played.
        assertEquals(channel.id, vm.selectedItemFlow.value!!.media.id)
    }

    @Test
    fun replayListsTheCatchUpProgrammesAndPlaysOneInThePlayer() {
        val vm = viewModel()
        // Replays arrive later than the live list, so this waits up to 20 seconds for them.
        val replays = runBlocking { withTimeout(20_000) { vm.catalog.first { it.replays.isNotEmpty() } }.replays }
        host("replays") { nav ->
            CatalogSection(
                "Replay", "Retrouvez les programmes disponibles en rattrapage.", replays, true,
                remember(vm, nav) { ItemClickHandler(vm, nav, 7) }, vm::toggleFavorite, "Rechercher un replay",
            )
        }
        // The replay section shows its own search hint.
        compose.onNodeWithText("Rechercher un replay").assertExists()
        val replay = replays.first()
        // No auto-open without categories.
        assertEquals("replays", route())
        // Items are tagged catalog_item_ followed by their id.
        compose.onNodeWithTag("catalog_item_" + replay.id).performClick()
        compose.waitUntil(10_000) { route() == "player" }
        assertEquals(replay.id, vm.selectedItemFlow.value!!.media.id)
        // A replay streams through a timeshift URL.
        assertTrue(vm.selectedItemFlow.value!!.media.streamUrl!!.contains("/timeshift/"))
    }
}
