/*
 * Chooses which screen to compose from the route string of navState, feeding each screen the
 * current values of the State holders plus callbacks built from the view models and the navigation
 * controller. Callbacks are wrapped in remember with viewModel and handler as keys, so they keep
 * their identity across recompositions and are rebuilt only when those inputs change. The settings
 * screen gets the catalog from contentState or childContent depending on whether the active
 * profile's avatarId is "child".
 */
package app.navigation

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.account.ui.ProfileViewModel
import app.catalog.screen.CatalogSection
import androidx.navigation.NavHostController
import app.playback.HomeScreen
import app.iptv.AppSettingsState
import app.iptv.Catalog
import app.iptv.ContentType
import app.iptv.DeviceActivation
import app.iptv.ProviderProbeResult
import app.library.FavoriteListContent
import androidx.compose.runtime.currentComposer
import app.movies.MoviesScreen
import app.playback.ContextAction
import app.playback.PlaybackViewModel
import t9.GuideContent
import app.series.SeriesScreen
import app.settings2.SettingsScreen

/**
 * Each State parameter is read through .value inside this composable, so a change to any of them
 * recomposes it and re-selects the screen.
 */
@Composable
fun AppScreenContent(
    navState: AppDestination,
    viewModel: PlaybackViewModel,
    handler: NavHostController,
    categories: List<*>,
    searchText: String?,
    typeLabels: Map<ContentType, @Composable () -> Unit>,
    context: Context,
    movieItems: List<*>,
    genreMap: Map<*, *>,
    selectedIds: HashSet<*>,
    seriesItems: List<*>,
    seriesMap: Map<*, *>,
    contentState: State<Catalog>,
    profileManager: ProfileViewModel,
    homeMap: State<Map<*, *>>,
    homeList: State<List<*>>,
    appState: State<AppSettingsState>,
    userState: State<DeviceActivation>,
    guideList: State<List<*>>,
    seriesSelection: State<Set<*>>,
    historyList: State<List<*>>,
    childContent: State<Catalog>,
    pin: State<String?>,
    providerName: State<String?>,
    probeResult: State<ProviderProbeResult>,
    isLoading: State<Boolean>,
) {
    // There is no else branch: a route matching none of these strings composes nothing.
    when (navState.route) {
        "home" -> {
            // The child flag is true only when a profile exists and its avatarId equals "child"; a
            // null profile gives false. Each ItemClickHandler differs only by its numeric
            // argument, passed on as given.
            HomeScreen(contentState.value, homeMap.value, homeList.value, remember(viewModel, handler) { ItemClickHandler(viewModel, handler, 0) }, remember(viewModel, handler) { ItemClickHandler(viewModel, handler, 6) }, viewModel::toggleFavorite, appState.value.historyEnabled, userState.value.userProfile?.avatarId == "child", remember(handler) { NavigationCallback(handler, 1) }, remember(viewModel, handler) { ItemClickHandler(viewModel, handler, 9) }, remember(handler) { NavigationAction(handler, 3) }, remember(handler) { NavigationAction(handler, 4) }, remember(handler) { NavigationAction(handler, 5) }, remember(handler) { NavigationAction(handler, 6) }, remember(handler) { NavigationAction(handler, 2) })
        }
        "live" -> run {
            val channels = contentState.value.live
            // Only the live section receives categories, the search text and a type label; the
            // replay section below uses the shorter call without them.
            CatalogSection("Live TV", "Vos chaînes en direct, triées par catégorie.", channels, true, remember(viewModel, handler) { ItemClickHandler(viewModel, handler, 1) }, viewModel::toggleFavorite, "Rechercher une chaîne", hasCategories = true, categories = categories, query = searchText, typeLabel = kb.x_2.L(ContentType.LIVE, typeLabels))
        }
        "movies" -> run {
            val movies = contentState.value.movies
            MoviesScreen(movies, remember(viewModel, handler) { ItemClickHandler(viewModel, handler, 3) }, viewModel::toggleFavorite, movieItems, genreMap, selectedIds, kb.x_2.L(ContentType.MOVIE, typeLabels))
        }
        "series" -> run {
            val series = contentState.value.series
            SeriesScreen(series, remember(viewModel, handler) { ItemClickHandler(viewModel, handler, 4) }, viewModel::toggleFavorite, seriesItems, remember(viewModel, handler) { ItemClickHandler(viewModel, handler, 5) }, seriesMap, seriesSelection.value, kb.x_2.L(ContentType.SERIES, typeLabels))
        }
        "replays" -> run {
            val replays = contentState.value.replays
            CatalogSection("Replay", "Retrouvez les programmes disponibles en rattrapage.", replays, true, remember(viewModel, handler) { ItemClickHandler(viewModel, handler, 7) }, viewModel::toggleFavorite, "Rechercher un replay")
        }
        "favorites" -> run {
            // Favorites are collected by flattening the whole catalog and keeping entries whose
            // isFavorite is set, copied into a new ArrayList on each composition. The toggle
            // lambda casts its argument to MediaEntry before calling toggleFavorite.
            FavoriteListContent.FavoritesContent(ArrayList(contentState.value.flatten().filter { it.isFavorite }), remember(viewModel, handler) { ItemClickHandler(viewModel, handler, 8) }, { viewModel.toggleFavorite(it as app.iptv.MediaEntry) }, currentComposer, 0)
        }
        "history" -> run {
            // The history list is cast unchecked to WatchRecord, and the click lambda reads
            // contentState.value when it runs, so a record opens against the catalog current at
            // click time, not at composition time.
            @Suppress("UNCHECKED_CAST") FavoriteListContent.HistoryContent(historyList.value as List<app.watch.WatchRecord>, remember(viewModel, handler, contentState) { { record: Any? -> app.screens.openRecord(viewModel, handler, contentState.value, record as app.watch.WatchRecord) } }, currentComposer, 0)
        }
        "guide" -> run {
            // The guide pairs the live channel list with guideList; its context action is
            // remembered per Context.
            GuideContent(contentState.value.live, guideList.value, remember(viewModel, handler) { ItemClickHandler(viewModel, handler, 2) }, remember(context) { ContextAction(5, context) })
        }
        "settings" -> run {
            // For a child profile the main catalog is passed, otherwise childContent; the PIN flag
            // is true whenever any PIN string is set, even an empty one.
            SettingsScreen(userState.value, appState.value, if (userState.value.userProfile?.avatarId == "child") contentState.value else childContent.value, pin.value != null, providerName.value, profileManager::refresh, viewModel::refreshActiveProfile, viewModel::setAppSettings, viewModel::setParentalPin, viewModel::clearCache, probeResult.value, isLoading.value, viewModel::probeProvider, profileManager::updateProfile, profileManager::requestNewCode, profileManager::resetActivation, viewModel::clearWatchHistory,
                onClose = { handler.popBackStack() }, onSubmitCodes = profileManager::submitCodes, onResetCodes = profileManager::refresh)
        }
    }
}
