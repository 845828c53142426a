/*
 * Supplies a base for building Android Typeface objects from font resources and font-provider
 * results, together with a companion of Compose screens and small helpers. The base class loads a
 * font resource through a temporary file and picks the font closest to regular weight, and
 * subclasses supply the remaining two font builders. In the companion, homeScreen collects the
 * PlaybackViewModel and ProfileViewModel flows as Compose state and derives home rows and a
 * category order from the catalogue and watch history. It then starts keyed LaunchedEffects for
 * activation, routes and refreshes, and hands everything to AppNavGraph inside a NavHost that
 * starts at "home" or "activation". The other functions wrap focusable icons, rows, scaffolds and
 * lazy lists, choose theme colours, open media entries, and call Guava math, Suppliers and OkHttp
 * helpers for durations, overflow checks, status lines and task logs.
 */
package app.ui4

import b2.*
import o1.*
import t1.*
import v0.*
import x.*
import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import app.account.ui.ProfileViewModel
import app.banner.RemoteBannerManager
import app.common.FocusCallbacks
import app.common.SharedCallbacks
import app.iptv.ActivationStatus
import app.iptv.ContentType
import app.iptv.LiveQuality as DisplayMode
import app.iptv.MediaEntry
import app.navigation.ActivationStatusCoroutine
import app.navigation.ActivationSyncEffect
import app.navigation.NotificationSync
import app.navigation.AppScaffold
import app.navigation.CatalogFilters
import app.navigation.ContentRefreshEffect
import app.navigation.ContinueWatchingKey
import app.navigation.AppNavGraph
import app.navigation.NavigationItems
import app.navigation.NavRouteAction
import app.navigation.NavLambdas
import app.navigation.NavigationCallback
import app.navigation.NavigationSyncEffect
import app.navigation.RailDefaults
import app.navigation.RecentKey
import app.navigation.TabsContent
import app.playback.GroupSelectors
import app.playback.HistoryFilters
import app.playback.HistoryMappers
import app.playback.ItemMappers
import app.playback.PlaybackViewModel
import app.playback.RailContent
import ab.ScreenSectionLambda as RailItems
import app.playback.ScreenEffects
import app.playback.CoroutineBody
import kotlinx.coroutines.CoroutineScope
import g7.a
import app.theme.AppColors
import g7.a0_2
import g7.e
import g7.k
import jb.j
import jb.k
import n8.h0_2
import r.h1_2
import v0.f4_2
import v0.l0_2
import x.a1_2
import x.i1_2
import x.y0_2
import java.io.Serializable
import java.math.RoundingMode
import java.net.ProtocolException
import java.util.concurrent.ConcurrentHashMap
import java.util.logging.Logger
import androidx.compose.foundation.OverscrollEffect
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.ui.Alignment
import androidx.core.content.res.FontResourcesParserCompat
import androidx.core.graphics.TypefaceCompatUtil
import androidx.core.provider.FontsContractCompat
import com.google.common.base.Supplier
import com.google.common.base.Suppliers
import com.google.common.math.IntMath
import okhttp3.internal.concurrent.Task
import okhttp3.internal.concurrent.TaskQueue
import okhttp3.internal.http.StatusLine

/**
 * A subclass must implement createFromFontFamilyEntry and createFromFontInfo. The base class
 * supplies resource-file loading and best-font selection, and its API 29 fallback only throws.
 */
abstract class UiHelpers {

    init {
        ConcurrentHashMap<Any, Any>()
    }

    /**
     * The base version always throws IllegalStateException, so a call only succeeds on a subclass
     * that overrides it.
     */
    open fun createFromFontInfoWithFallback(context: Context, fonts: List<*>): Typeface? {
        throw IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+")
    }

    /**
     * Copies resource id into a temporary file and builds the Typeface from that file's path. It
     * returns null when no temporary file is available, when the copy reports failure, or when a
     * RuntimeException is thrown. The path argument is not read.
     */
    open fun createFromResourceFile(context: Context, resources: Resources, id: Int, path: String): Typeface? {
        val file = TypefaceCompatUtil.getTempFile(context) ?: return null
        try {
            if (!TypefaceCompatUtil.copyToFile(file, resources, id)) {
                return null
            }
            return Typeface.createFromFile(file.path)
        } catch (e: RuntimeException) {
            return null
        } finally {
            // Runs on every exit, including success, so the temporary file is removed once
            // createFromFile has returned.
            file.delete()
        }
    }

    // Picks the font closest to regular weight, preferring upright styles on ties.
    open fun findBestFont(fonts: Array<FontsContractCompat.FontInfo>): FontsContractCompat.FontInfo? {
        var best: FontsContractCompat.FontInfo? = null
        var bestScore = Int.MAX_VALUE
        for (font in fonts) {
            // Distance from weight 400 counts double, so italic only breaks ties. For example,
            // weight 300 italic scores 100*2+1 = 201, while weight 500 upright scores 200 and
            // wins.
            val score = Math.abs(font.weight - 400) * 2 + (if (font.isItalic) 1 else 0)
            // The strict comparison keeps the earlier font when scores are equal. Weights 300 and
            // 500, both upright, each score 200, so the one listed first is returned. An empty
            // array returns null.
            if (best == null || bestScore > score) {
                best = font
                bestScore = score
            }
        }
        return best
    }

    abstract fun createFromFontFamilyEntry(context: Context, entry: FontResourcesParserCompat.FontFamilyFilesResourceEntry, resources: Resources): Typeface?

    abstract fun createFromFontInfo(context: Context, fonts: Array<FontsContractCompat.FontInfo>): Typeface?

    companion object {

        // Recomposes whenever any collected flow emits. Every derived value below is either
        // remembered on the state objects or on their current values, so the remember keys decide
        // what is rebuilt.
        @Composable
        @JvmStatic
        fun homeScreen(
            activationRepository: ProfileViewModel,
            viewModel: PlaybackViewModel,
            deviceControlManager: RemoteBannerManager,
            online: Boolean,
            requestedRoute: String?,
            onRouteHandled: () -> Unit,
            autoRefresh: Boolean,
        ) {
            // The same controller is given to every effect, to AppNavGraph and to the NavHost, so
            // they all act on one back stack.
            val navController = rememberNavController()

            val catalogState = viewModel.catalog.collectAsState()
            val filteredCatalogState = viewModel.filteredCatalog.collectAsState()
            val serverInfoState = viewModel.serverInfo.collectAsState()
            val sessionState = viewModel.session.collectAsState()
            val loadingState = viewModel.loading.collectAsState()
            val errorMessageState = viewModel.errorMessage.collectAsState()
            val syncProgressState = viewModel.selectedMovieFlow.collectAsState()
            val lastSyncState = viewModel.seriesFlow.collectAsState()
            val activationState = activationRepository.profileState.collectAsState()
            val settingsState = viewModel.settings.collectAsState()
            val playbackPositionsState = viewModel.playbackPositions.collectAsState()
            val watchHistoryState = viewModel.watchHistory.collectAsState()
            val historyEntriesState = viewModel.historyEntries.collectAsState()
            val favoriteEntriesState = viewModel.favorites.collectAsState()
            // The routes read the favourites as the set of their ids (AppScreenContent's seriesSelection).
            val favoritesState = remember(favoriteEntriesState) { derivedStateOf { favoriteEntriesState.value.keys } }
            val resolvedDisplayModeState = viewModel.liveQualityFlow.collectAsState()
            val epgState = viewModel.repository.programmes.collectAsState()
            val profilesState = viewModel.lastSearchQuery.collectAsState()
            val noticesState = viewModel.searchResults.collectAsState()
            // recentChannelsState and recentMoviesState collect viewModel.loading and
            // viewModel.errorMessage, the same flows as loadingState and errorMessageState. Each
            // pair therefore holds equal values, and both members of each pair go to AppNavGraph.
            val recentChannelsState = viewModel.loading.collectAsState()
            val recentMoviesState = viewModel.errorMessage.collectAsState()
            val recentSeriesState = viewModel.searchHistory.collectAsState()

            // Builds one SharedCallbacks per ContentType entry. Because the key is only viewModel,
            // the map is rebuilt only when the view model instance changes.
            val typeCallbacks = remember(viewModel) {
                ContentType.entries.associateWith { SharedCallbacks(viewModel, 10, it) }
            }

            val parentalControlsState = viewModel.programmeHits.collectAsState()
            // The settings screen's PIN (whether one is set), provider name and provider probe (AppScreenContent).
            val pinState = remember(settingsState) { derivedStateOf { settingsState.value.parentalPinHash } }
            val providerNameState = remember(serverInfoState) { derivedStateOf { serverInfoState.value?.name } }
            val probeResultState = viewModel.providerTestResultFlow.collectAsState()
            val probingState = viewModel.providerTestingFlow.collectAsState()
            val appContext = LocalContext.current

            // Keyed on requestedRoute, so each new requested route starts with a fresh false flag.
            // NavigationSyncEffect receives this state.
            val routeHandled = remember(requestedRoute) { mutableStateOf(false) }
            // Holds null until the nav controller emits its first back-stack entry.
            val backStackEntryState = navController.currentBackStackEntryFlow.collectAsState(null)

            // Recomputed only when the movie list, watch history or playback positions change.
            // remember compares these keys by equality.
            val movieRows = remember(catalogState.value.movies, watchHistoryState.value, playbackPositionsState.value) {
                buildRowList(catalogState.value.movies, ContentType.MOVIE, watchHistoryState.value, playbackPositionsState.value)
            }
            val seriesRows = remember(catalogState.value.series, watchHistoryState.value, playbackPositionsState.value) {
                buildRowList(catalogState.value.series, ContentType.SERIES, watchHistoryState.value, playbackPositionsState.value)
            }
            val movieItems = remember(catalogState.value.movies, watchHistoryState.value, playbackPositionsState.value) {
                buildItemMap(catalogState.value.movies, ContentType.MOVIE, watchHistoryState.value, playbackPositionsState.value)
            }
            val seriesItems = remember(catalogState.value.series, watchHistoryState.value, playbackPositionsState.value) {
                buildItemMap(catalogState.value.series, ContentType.SERIES, watchHistoryState.value, playbackPositionsState.value)
            }

            // Keeps only history records whose type is the string "MOVIE" and which are completed,
            // and collects their contentIds into a set. Two completed records for the same id
            // yield one element.
            val watchedMovieIds = remember(historyEntriesState.value) {
                historyEntriesState.value
                    .filter { it.type == "MOVIE" && it.completed }
                    .mapTo(HashSet()) { it.contentId }
            }

            // Runs the history through NavRouteAction.SERIES_FILTER and
            // NavRouteAction.SERIES_LABEL. The result is used only as a key of the seriesSync
            // LaunchedEffect below.
            val recentSeriesIds = remember(historyEntriesState.value) {
                fc.n_2.d0(
                    fc.o_2(
                        2,
                        fc.n_2.a0(
                            fc.i_2(kb.m_2.a0(historyEntriesState.value), true, NavRouteAction.SERIES_FILTER as (Any?) -> Boolean),
                            NavRouteAction.SERIES_LABEL,
                        ),
                    ),
                )
            }

            // Remembered on the State objects rather than their values, so the same block instance
            // is reused. The effect restarts only when the series list or recentSeriesIds changes.
            val seriesSync = remember(viewModel, catalogState, historyEntriesState) {
                CoroutineBody(viewModel, catalogState, historyEntriesState, null, 8)
            }
            LaunchedEffect(catalogState.value.series, recentSeriesIds, block = seriesSync as suspend CoroutineScope.() -> Unit)

            // Live categories ordered by how long their channels were watched.
            val liveCategoryOrder = remember(catalogState.value.liveCategories, historyEntriesState.value) {
                // A live record's group is the category of its channel (contentId) in the catalogue.
                val groupOf = catalogState.value.live.associate { it.id to it.category }
                // Sums watchedMs per category for LIVE records. A record is dropped when its
                // channel is absent from the catalogue or its category is null, so the
                // empty-string fallback in groupBy is not reached. Example: News channel records
                // of 60000, 30000 and 10000 ms give News = 100000.
                val watchTimeByGroup = historyEntriesState.value
                    .filter { it.type == "LIVE" && groupOf[it.contentId] != null }
                    .groupBy { groupOf[it.contentId] ?: "" }
                    .mapValues { (_, entries) -> entries.sumOf { it.watchedMs } }
                // The category list passes through CatalogFilters and GroupSelectors, both built
                // on watchTimeByGroup, and then through NavLambdas.categoryOrder. The result goes
                // to AppNavGraph as liveCategoryOrder.
                fc.n_2.d0(
                    fc.n_2.a0(
                        fc.n_2.c0(
                            fc.j_2(
                                fc.i_2(kb.m_2.a0(catalogState.value.liveCategories), true, CatalogFilters(watchTimeByGroup, 0)),
                                2,
                                GroupSelectors(3, watchTimeByGroup),
                            ),
                            16,
                        ),
                        NavLambdas.categoryOrder,
                    ),
                )
            }

            // With the AUTO setting, the label is built from the text "Auto · " and the name of
            // the mode emitted by liveQualityFlow. Any other setting shows that setting's own
            // name.
            val displayModeLabel = if (settingsState.value.liveQuality == DisplayMode.AUTO) {
                b0.w_2.k("Auto \u00b7 ", resolvedDisplayModeState.value.name)
            } else {
                settingsState.value.liveQuality.name
            }

            // The notice is hidden only while an activation is active and not close to expiring.
            val showActivationNotice: Boolean
            // An ACTIVE activation with a null expiresAt hides the notice. With expiryReminderDays
            // = 7, the threshold is 7 * 86400000 = 604800000 ms: an expiry 10 days away hides the
            // notice, while one 3 days away shows it. An already-past expiry gives a negative
            // difference and shows it.
            if (activationState.value.status == ActivationStatus.ACTIVE) {
                val expiresAt = activationState.value.expiresAt
                showActivationNotice = !(expiresAt == null ||
                    expiresAt - System.currentTimeMillis() > settingsState.value.expiryReminderDays * 86400000L)
            } else {
                showActivationNotice = true
            }

            // The same ActivationStatusCoroutine class is built here with tag 0 and below with tag
            // 1. Each instance is restarted by its own set of activation keys.
            val statusEffect = remember(activationState, navController) {
                ActivationStatusCoroutine(navController, activationState, 0)
            }
            LaunchedEffect(activationState.value.status, statusEffect)

            val profileEffect = remember(activationState, navController) {
                ActivationStatusCoroutine(navController, activationState, 1)
            }
            LaunchedEffect(
                activationState.value.status,
                activationState.value.canOpenApp,
                activationState.value.userProfile,
                profileEffect,
            )

            // Restarts when the activation status or the canOpenApp flag changes.
            val activationEffect = remember(activationState, viewModel) {
                ScreenEffects(viewModel, activationState, null, 10)
            }
            LaunchedEffect(activationState.value.status, activationState.value.canOpenApp, activationEffect)

            // Rebuilt when online changes, and restarted on a change of online or canOpenApp.
            val onlineEffect = remember(activationState, online, navController) {
                NotificationSync(online, navController, activationState, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit
            }
            LaunchedEffect(online, activationState.value.canOpenApp, onlineEffect)

            // Rebuilt whenever any listed key changes. It receives routeHandled, which is reset to
            // false for each new requestedRoute, and the onRouteHandled callback.
            val routeSync = remember(
                onRouteHandled, requestedRoute, routeHandled, activationState,
                catalogState, filteredCatalogState, viewModel, navController,
            ) {
                NavigationSyncEffect(
                    requestedRoute, onRouteHandled, viewModel, routeHandled, activationState,
                    catalogState, filteredCatalogState, navController, null,
                )
            }
            // Each LaunchedEffect cancels and restarts its block whenever one of its keys changes.
            // Here that happens on a new requested route, a change in the canOpenApp flag, or a
            // change in either live channel list.
            LaunchedEffect(
                requestedRoute,
                activationState.value.canOpenApp,
                catalogState.value.live,
                filteredCatalogState.value.live,
                block = routeSync,
            )

            val backStackEntry = backStackEntryState.value as g7.d_2?
            val destination = backStackEntry?.k
            // Remains null until the back stack has an entry. It serves only as a restart key of
            // the contentRefresh effect.
            val currentDestinationRoute = if (destination != null) destination.e else null

            val contentRefresh = remember(
                autoRefresh, requestedRoute, backStackEntryState, catalogState,
                watchHistoryState, viewModel, settingsState, navController,
            ) {
                ContentRefreshEffect(
                    autoRefresh, requestedRoute, viewModel, backStackEntryState, catalogState,
                    watchHistoryState, settingsState, navController, null,
                )
            }
            // Restarts on a change of autoRefresh, the requested route, the current destination
            // route, the whole catalogue value, the resumeLastChannel setting or the watch
            // history.
            LaunchedEffect(
                autoRefresh,
                requestedRoute,
                currentDestinationRoute,
                catalogState.value,
                settingsState.value.resumeLastChannel,
                watchHistoryState.value,
                block = contentRefresh,
            )

            // The start destination is computed on every composition from the canOpenApp flag. The
            // effects above receive navController for moves after the start.
            val startDestination = if (activationState.value.canOpenApp) "home" else "activation"

            // Any change among these keys rebuilds the graph builder passed to NavHost. Most are
            // State objects whose identity stays fixed, while values such as showActivationNotice,
            // displayModeLabel and the row lists change with the data.
            val navGraph = remember(
                activationRepository, navController, showActivationNotice, activationState, settingsState,
                catalogState, playbackPositionsState, watchHistoryState, viewModel, liveCategoryOrder,
                displayModeLabel, typeCallbacks, epgState, appContext, movieRows, movieItems,
                watchedMovieIds, seriesRows, seriesItems, favoritesState, historyEntriesState,
                filteredCatalogState, pinState, providerNameState, probeResultState, probingState,
                recentChannelsState, recentMoviesState, recentSeriesState, profilesState, noticesState,
                parentalControlsState, syncProgressState, loadingState, errorMessageState, lastSyncState,
                sessionState, deviceControlManager,
            ) {
                AppNavGraph(
                    activationRepository, navController, showActivationNotice, activationState, settingsState,
                    viewModel, liveCategoryOrder, displayModeLabel, typeCallbacks, appContext, movieRows,
                    movieItems, watchedMovieIds, seriesRows, seriesItems, filteredCatalogState, playbackPositionsState,
                    watchHistoryState, epgState, favoritesState, historyEntriesState, catalogState,
                    pinState, providerNameState, probeResultState, probingState, recentChannelsState,
                    recentMoviesState, recentSeriesState, profilesState, noticesState, parentalControlsState,
                    syncProgressState, loadingState, errorMessageState, lastSyncState, deviceControlManager,
                    sessionState,
                )
            }
            // Uses the controller shared with the effects above and the start destination chosen
            // from canOpenApp.
            NavHost(navController, startDestination, i1_2.c, builder = navGraph)
        }

        // Shows only the navigation items with route "home", "live" or "movies". It passes them to
        // TabsContent with the current route, the navigation callback, the LocalNavigationConfig
        // value and a menu-open flag.
        @Composable
        @JvmStatic
        fun navigationTabs(current: String, onNavigate: (String) -> Unit) {
            val config = AppScaffold.LocalNavigationConfig.current
            val tabs = remember {
                // The filter keeps the order of NavigationItems.items. The list is remembered without
                // keys, so it is built once for this composition.
                NavigationItems.items.filter { setOf("home", "live", "movies").contains(it.route) }
            }
            // Starts false and survives recomposition because it is remembered without keys.
            val menuOpen = remember { mutableStateOf(false) }
            x.c_2.a(
                i1_2.e(o1.n_2.b, 1.0f),
                null,
                i1.n_2.d(129779503, TabsContent(tabs, current, onNavigate, config, menuOpen)),
            )
        }

        // Draws a square of 42 (compact) or 48 with corner radius 13, holding an icon of size 22
        // or 24. Every colour and width choice reads focused.value, so the look follows that state
        // on recomposition.
        @Composable
        @JvmStatic
        fun labeledIcon(
            icon: b2.f_2,
            label: String,
            compact: Boolean,
            onClick: () -> Unit,
        ) {
            val focused = remember { mutableStateOf(false) }
            val boxSize = if (compact) 42f else 48f

            val modifier = o1.n_2.b
            val cornerRadius = 13f
            val decorated = r.m_2.h(
                r.m_2.f(
                    s1.h_2.b(i1_2.j(modifier, boxSize), f0.e_2.b(cornerRadius)),
                    if (focused.value) v1.y_2.d(4280553490L) else v1.s_2.g,
                    v1.y_2.b,
                ),
                if (focused.value) 1f else 0f,
                if (focused.value) AppColors.accent.value.toLong() else v1.s_2.g,
                f0.e_2.b(cornerRadius),
            )
            // Remembered without keys, so one FocusCallbacks instance holds this function's
            // focused state for its whole lifetime.
            val focusCallback = remember { FocusCallbacks(focused, 13) }

            val clickable = r.m_2.k(
                t1.d_2.s(decorated, focusCallback),
                false,
                null,
                onClick,
                15,
            )
            Box(modifier = clickable, contentAlignment = o1.b_2.n) {
                val tint = if (focused.value) v1.s_2.d else v1.y_2.d(4291414473L)
                l0_2.b(icon, label, i1_2.j(modifier, if (compact) 22f else 24f), tint)
            }
        }

        // Like labeledIcon but laid out as a padded row with corner radius 11, and it has no
        // compact variant. The label is passed both to the icon call and to the text call.
        @Composable
        @JvmStatic
        fun channelRow(icon: b2.f_2, label: String, onClick: () -> Unit) {
            val focused = remember { mutableStateOf(false) }
            val cornerRadius = 11f
            val shape = f0.e_2.b(cornerRadius)

            val modifier = o1.n_2.b

            val decorated = r.m_2.h(
                r.m_2.f(
                    s1.h_2.b(modifier, shape),
                    if (focused.value) v1.y_2.d(4280553490L) else v1.s_2.g,
                    v1.y_2.b,
                ),
                if (focused.value) 1f else 0f,
                if (focused.value) AppColors.accent.value.toLong() else v1.s_2.g,
                f0.e_2.b(cornerRadius),
            )
            val focusCallback = remember { FocusCallbacks(focused, 14) }

            val padded = x.c_2.p(r.m_2.k(t1.d_2.s(decorated, focusCallback), false, null, onClick, 15), 10f, 8f)
            Row(modifier = padded, horizontalArrangement = x.i_2.a, verticalAlignment = o1.b_2.t) {
                val tint = if (focused.value) v1.s_2.d else v1.y_2.d(4291875024L)

                l0_2.b(icon, label, i1_2.j(modifier, 22f), tint)

                // The text is offset by 7 on its leading side from the icon before it.
                f4_2.b(label, x.c_2.s(modifier, 7f, 0f, 0f, 0f, 14), v1.y_2.d(4293388263L), h0_2.x(12))
            }
        }

        // Forwards every argument to AppScaffold.scaffold. The rail is built from RailContent with
        // the navigation arguments and onAction, and the header from SharedCallbacks with tag 7.
        // onAction defaults to RailDefaults.noOp.
        @Composable
        @JvmStatic
        fun accountSection(
            current: String,
            onNavigate: (String) -> Unit,
            flag: Boolean,
            timeout: Long? = null,
            status: ActivationStatus? = null,
            enabled: Boolean,
            label: String? = null,
            extra: String? = null,
            onAction: () -> Unit = RailDefaults.noOp,
            content: i1.h_2,
        ) {
            val railContent = i1.n_2.d(574300480, RailContent(current, onNavigate, flag, label, extra, onAction))
            val headerContent = i1.n_2.d(-1577182655, SharedCallbacks(current, 7, onNavigate))
            AppScaffold.scaffold(current, onNavigate, timeout, status, enabled, railContent, headerContent, content)
        }

        // The fourth LazyColumn argument, reverseLayout, is fixed to false, so items always start
        // at the top.
        @Composable
        @JvmStatic
        fun contentPanelWithButton(
            modifier: o1.q_2 = o1.n_2.b,
            state: z.m_2 = z.n_2.a(),
            contentPadding: y0_2 = a1_2(0f, 0f, 0f, 0f),
            verticalArrangement: x.h_2 = x.i_2.c,
            horizontalAlignment: Alignment.Horizontal = o1.b_2.v,
            flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
            userScrollEnabled: Boolean = true,
            overscrollEffect: OverscrollEffect? = ScrollableDefaults.overscrollEffect(),
            content: LazyListScope.() -> Unit,
        ) {
            // The same list as contentPanel, but vertical: it takes horizontalAlignment and
            // verticalArrangement instead of the row's two.
            LazyColumn(
                modifier, state, contentPadding, false, verticalArrangement, horizontalAlignment, flingBehavior,
                userScrollEnabled, overscrollEffect, content,
            )
        }

        // horizontalArrangement has no default, so every caller must pass one. reverseLayout is
        // fixed to false, so items start at the leading edge.
        @Composable
        @JvmStatic
        fun contentPanel(
            modifier: o1.q_2 = o1.n_2.b,
            state: z.m_2 = z.n_2.a(),
            contentPadding: y0_2 = a1_2(0f, 0f, 0f, 0f),
            horizontalArrangement: x.f_2,
            verticalAlignment: Alignment.Vertical = o1.b_2.s,
            flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
            userScrollEnabled: Boolean = true,
            overscrollEffect: OverscrollEffect? = ScrollableDefaults.overscrollEffect(),
            content: LazyListScope.() -> Unit,
        ) {
            LazyRow(
                modifier, state, contentPadding, false, horizontalArrangement, verticalAlignment, flingBehavior,
                userScrollEnabled, overscrollEffect, content,
            )
        }

        // Rounds a nanosecond duration to the nearest s, ms or µs.
        @JvmStatic
        fun formatDuration(nanos: Long): String {
            // Integer division truncates toward zero. Adding half a unit to positive values, and
            // subtracting it from negative ones, rounds half away from zero. Examples: 1234567 ns
            // gives (1234567+500000)/1000000 = "1 ms"; 999600 ns also gives "1 ms", so the
            // microsecond unit never shows 1000; -1500 gives (-2000)/1000 = "-2 µs"; 0 gives "0
            // µs".
            val text = when {
                // The seconds unit carries a trailing space, so " s ", " ms" and " µs" are all
                // three characters wide.
                nanos <= -999_500_000L -> ((nanos - 500_000_000) / 1_000_000_000).toString() + " s "
                nanos <= -999_500L -> ((nanos - 500_000) / 1_000_000).toString() + " ms"
                nanos <= 0L -> ((nanos - 500) / 1_000).toString() + " \u00b5s"
                nanos < 999_500L -> ((nanos + 500) / 1_000).toString() + " \u00b5s"
                nanos < 999_500_000L -> ((nanos + 500_000) / 1_000_000).toString() + " ms"
                else -> ((nanos + 500_000_000) / 1_000_000_000).toString() + " s "
            }

            // Pads on the left to six characters, for example "  1 ms". Longer text is kept whole,
            // not cut.
            return String.format("%6s", text)
        }

        // Examples: 8 gives 3, while 6 throws ArithmeticException. Zero or a negative value throws
        // IllegalArgumentException.
        @JvmStatic
        fun ceilLog2(value: Int): Int {
            // Guava's IntMath.log2 with the mode fixed to UNNECESSARY: value must be a positive power of two.
            return IntMath.log2(value, RoundingMode.UNNECESSARY)
        }

        // Uses the same outer layout as navigationTabs, but its content is built from RailItems
        // with the action, label and flag. A null extra is passed on as an empty string.
        @Composable
        @JvmStatic
        fun errorPanel(
            current: String,
            onNavigate: (String) -> Unit,
            flag: Boolean,
            label: String?,
            extra: String?,
            onAction: () -> Unit,
        ) {
            val config = AppScaffold.LocalNavigationConfig.current
            x.c_2.a(
                i1_2.e(o1.n_2.b, 1.0f),
                null,
                i1.n_2.d(-1729875315, RailItems(current, onNavigate as (Any?) -> Unit, config, onAction, label, extra.orEmpty(), flag)),
            )
        }

        // The first get() calls the delegate and caches its value, and later calls return that
        // cached value. If the delegate throws, nothing is cached and the next get() tries again.
        @JvmStatic
        // Guava's Suppliers.memoize: a supplier that is already memoizing is returned unchanged, so wrapping
        // twice adds no second layer.
        fun <T> wrapSerializable(supplier: Supplier<T>): Supplier<T> = Suppliers.memoize(supplier)

        // Adds in Long, where two Int values cannot overflow, then narrows to Int and compares the
        // result with the Long sum. Example: 2147483647 + 1 gives 2147483648L, which narrows to
        // -2147483648, so it throws "overflow: checkedAdd(2147483647, 1)". 5 + -3 returns 2.
        @JvmStatic
        fun checkedAdd2(left: Int, right: Int): Int {
            val a: Long = left.toLong()

            val value = right
            val b: Long = value.toLong()
            val result = a + b
            val input = result.toInt()

            return input.let {
                if (it.toLong() != a + b) throw ArithmeticException("overflow: checkedAdd($left, $value)")
                it
            }
        }

        // This function navigates nowhere itself. navController is handed only to a
        // NavigationCallback, with tag 8 for series and tag 9 for all other types.
        @JvmStatic
        fun navigateToDetails(viewModel: PlaybackViewModel, navController: g7.u_2, entry: MediaEntry) {
            // Series load through openSeries. Movies and every other type share the same playItem
            // call with the same callback tag.
            when (entry.type) {
                ContentType.SERIES -> {
                    viewModel.openSeries(entry, NavigationCallback(navController, 8))
                    return
                }
                ContentType.MOVIE -> {
                    viewModel.playItem(entry, NavigationCallback(navController, 9))
                    return
                }
                else -> {
                    viewModel.playItem(entry, NavigationCallback(navController, 9))
                    return
                }
            }
        }

        @JvmStatic
        fun ceilingDivide(dividend: Int, divisor: Int): Int {
            // Guava's IntMath.divide rounding up: 7 / 2 gives 4, -7 / 2 gives -3.
            return IntMath.divide(dividend, divisor, RoundingMode.CEILING)
        }

        @JvmStatic
        @Throws(ProtocolException::class)
        // OkHttp's StatusLine.parse: "HTTP/1.0 ", "HTTP/1.1 ", "ICY " or "SOURCETABLE ", a three-digit code,
        // then the end of the line or a space and the message; anything else throws ProtocolException.
        fun parseStatusLine(statusLine: String): StatusLine = StatusLine.parse(statusLine)

        // Matching is exact and case-sensitive. null or any unlisted name falls to the last
        // branch, so a new theme name needs an entry here and in themeSecondaryColor.
        @JvmStatic
        fun themePrimaryColor(themeName: String?): Long {
            return when (themeName) {
                "cinema" -> v1.y_2.d(4281170356L)
                "live" -> v1.y_2.d(4280328582L)
                "nova" -> v1.y_2.d(4286270975L)
                "ember" -> v1.y_2.d(4292160579L)
                "classic" -> v1.y_2.d(4289821225L)
                else -> v1.y_2.d(4281349956L)
            }
        }

        // Uses the same theme names as themePrimaryColor, with null and unknown names falling to a
        // default. Keep the two lists aligned when adding a theme.
        @JvmStatic
        fun themeSecondaryColor(themeName: String?): Long {
            return when (themeName) {
                "cinema" -> v1.y_2.d(4279247933L)
                "live" -> v1.y_2.d(4278924333L)
                "nova" -> v1.y_2.d(4280816463L)
                "ember" -> v1.y_2.d(4283109144L)
                "classic" -> v1.y_2.d(4283445774L)
                else -> v1.y_2.d(4279243803L)
            }
        }

        // Unlike navigateToDetails, movies go through playMovie and series use
        // NavLambdas.seriesSelected as their callback. Other types use a NavigationCallback with
        // tag 7.
        @JvmStatic
        fun openItem(viewModel: PlaybackViewModel, navController: g7.u_2, entry: MediaEntry) {
            // Movies and series are selected on the view model before navigating by route, so the
            // details screen finds its selection. Other types go through playItem.
            when (entry.type) {
                ContentType.MOVIE -> {
                    viewModel.playMovie(entry)
                    navController.a("movie_details", NavLambdas.movieNavOptions)
                    return
                }
                ContentType.SERIES -> {
                    viewModel.openSeries(entry, NavLambdas.seriesSelected as (Boolean) -> Unit)
                    navController.a("series_details", NavLambdas.seriesNavOptions)
                    return
                }
                else -> {
                    viewModel.playItem(entry, NavigationCallback(navController, 7))
                    return
                }
            }
        }

        // associateBy keeps the last catalogue item for a repeated id. The history list then
        // passes through four steps, each given one helper: ItemMappers with the type and playback
        // positions, HistoryMappers(15), RecentKey, and CatalogFilters with the catalogue map. The
        // final sequence is returned as the row list.
        @JvmStatic
        fun buildRowList(
            items: List<MediaEntry>,
            type: ContentType,
            history: List<*>,
            playbackPositions: Map<*, *>,
        ): List<*> {
            val itemsById = items.associateBy { it.id }

            val eligibleEntries = fc.i_2(kb.m_2.a0(history), true, ItemMappers(type, 19, playbackPositions))
            val mappedEntries = fc.j_2(eligibleEntries, 2, HistoryMappers(15))
            val distinctEntries = fc.c_2(mappedEntries, RecentKey.INSTANCE, 0)
            return fc.n_2.d0(fc.n_2.b0(distinctEntries, CatalogFilters(itemsById, 1)))
        }

        // Follows the same path as buildRowList but uses HistoryFilters with the type,
        // HistoryMappers(14), ContinueWatchingKey, and ItemMappers with positions and catalogue.
        // The resolved pairs are then gathered into an ordered map.
        @JvmStatic
        fun buildItemMap(
            items: List<MediaEntry>,
            type: ContentType,
            history: List<*>,
            playbackPositions: Map<*, *>,
        ): Map<*, *> {
            val itemsById = items.associateBy { it.id }

            val eligibleEntries = fc.i_2(kb.m_2.a0(history), true, HistoryFilters(25, type))
            val mappedEntries = fc.j_2(eligibleEntries, 2, HistoryMappers(14))
            val continueWatchingIds = fc.c_2(mappedEntries, ContinueWatchingKey.INSTANCE, 0)

            val resolvedEntries = fc.n_2.b0(
                continueWatchingIds,
                ItemMappers(playbackPositions, itemsById),
            )

            // LinkedHashMap keeps the first insertion order. A repeated key overwrites the earlier
            // value but keeps that earlier position.
            val result = LinkedHashMap<Any?, Any?>()
            val iterator = fc.h_2(resolvedEntries)
            while (iterator.hasNext()) {
                val entry = iterator.next() as jb.k_2
                result[entry.j] = entry.k
            }

            // Empty, single-entry and larger results leave by three different paths. The collected
            // map itself is returned only when it holds two or more entries.
            val size = result.size
            if (size != 0) {
                if (size != 1) {
                    return result
                }
                return kb.x_2.U(result)
            }
            return kb.s_2.j
        }

        // Writes "<queue> <message padded to 22 columns, left-aligned>: <task name>" at FINE
        // level. For example, the message "starting" gets 14 trailing spaces before the colon. The
        // whole string is built before fine() is called.
        @JvmStatic
        fun logFormattedMessage(logger: Logger, task: Task, queue: TaskQueue, message: String) {
            logger.fine(queue.toString() + " " + String.format("%-22s", message) + ": " + task.name)
        }
    }
}
