package app.navigation

import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import app.account.ui.ProfileViewModel
import app.banner.RemoteBannerManager
import app.iptv.AppSettingsState
import app.iptv.DeviceActivation
import app.catalog.screen.ActivationRouteContent
import app.playback.PlaybackViewModel
import java.util.HashSet

// Registers every route of the app's NavHost.
class AppNavGraph(
    val session: ProfileViewModel,
    val navController: NavHostController,
    val isTablet: Boolean,
    val activeTab: State<DeviceActivation>,
    val selectedTab: State<AppSettingsState>,
    val viewModel: PlaybackViewModel,
    val sections: List<*>,
    val query: String,
    val sectionMap: Map<*, *>,
    val context: Context,
    val items: List<*>,
    val itemMap: Map<*, *>,
    val seenIds: HashSet<String>,
    val history: List<*>,
    val historyMap: Map<*, *>,
    val itemState: State<*>,
    val playbackState: State<*>,
    val browseState: State<*>,
    val sectionsState: State<*>,
    val filterState: State<*>,
    val sortState: State<*>,
    val layoutState: State<*>,
    val focusState: State<*>,
    val positionState: State<*>,
    val selectionState: State<*>,
    val loadingState: State<*>,
    val searchQueryState: State<*>,
    val searchResultsState: State<*>,
    val searchLoadingState: State<*>,
    val searchFilterState: State<*>,
    val searchHistoryState: State<*>,
    val searchFocusState: State<*>,
    val detailsState: State<*>,
    val movieState: State<*>,
    val movieExtrasState: State<*>,
    val seriesState: State<*>,
    val cache: RemoteBannerManager,
    val playerState: State<*>,
) : (NavGraphBuilder) -> Unit {
    /**
     * Route strings registered here must match the literals used with navigate and popBackStack,
     * such as "activation" and "series_details".
     */
    override fun invoke(host: NavGraphBuilder) {
        val screenScope = host
        screenScope.composable(
            "activation",
            content = composableLambdaInstance(-746920693, true, ActivationRouteContent(session, 2, navController)),
        )
        // Registers one composable per entry of NavigationItems.itemsWithGuide, each under its own
        // item.route; two entries with the same route would clash in the graph.
        for (item in NavigationItems.itemsWithGuide) {
            val content = DetailRoute(
                item, navController, isTablet, activeTab, selectedTab, viewModel, sections, query, sectionMap,
                context, items, itemMap, seenIds, history, historyMap, itemState, session, playbackState,
                browseState, sectionsState, filterState, sortState, layoutState, focusState, positionState,
                selectionState, loadingState,
            )
            // The same key is used in every loop pass; each destination is still told apart by the
            // content built for it.
            screenScope.composable(item.route, content = composableLambdaInstance(-1578781937, true, content))
        }
        val v = itemMap
        val collection = HomeRoute(
            navController, isTablet, itemState, playbackState, browseState, activeTab, selectedTab, viewModel, v,
            historyMap,
        )
        // "{collection}" is a path argument, so a route like collection/abc fills it with abc.
        screenScope.composable("collection/{collection}", content = composableLambdaInstance(-749465036, true, collection))
        val search = SearchRouteBuilder(
            navController, isTablet, activeTab, selectedTab, viewModel, searchQueryState, searchResultsState,
            searchLoadingState, searchFilterState, searchHistoryState, searchFocusState,
        )
        screenScope.composable("search", content = composableLambdaInstance(-884047725, true, search))
        val notifications = NotificationsRouteBuilder(navController, isTablet, activeTab, selectedTab)
        screenScope.composable("notifications", content = composableLambdaInstance(-1018630414, true, notifications))
        val movie = MovieDetailScreen(
            viewModel, navController, detailsState, movieState, movieExtrasState, itemState, selectedTab,
            playbackState,
        )
        screenScope.composable("movie_details") { entry -> movie(this, entry) }
        val series = SeriesDetailScreen(viewModel, navController, seriesState, selectedTab, playbackState, browseState)
        screenScope.composable("series_details") { entry -> series(this, entry) }
        // Player reuses MovieDetailScreen but also gets the banner manager cache and
        // playerState, while movie_details gets movieState and movieExtrasState.
        val player = MovieDetailScreen(
            viewModel, navController, cache, detailsState, playerState, itemState, selectedTab, playbackState,
        )
        // The routes above get their own fixed key in composableLambdaInstance, unique within the graph; the
        // details and player screens are composable classes, called from the destination's content.
        screenScope.composable("player") { entry -> player(this, entry) }
    }
}

/**
 * composable(route) with the content as R8 left it: a composable lambda instance of the route's content class,
 * run with the destination's scope, back stack entry and composer.
 */
private fun NavGraphBuilder.composable(route: String, content: ComposableLambda) =
    composable(route) { entry -> content.invoke(this, entry, currentComposer, 0) }
