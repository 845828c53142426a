/*
 * Home destination that picks a collection from the route argument and derives its items from the
 * catalog. It first remembers continue-watching entries computed from the catalog, progress and
 * history. It then remembers the item list for the chosen collection, recomputing only when the
 * catalog, the collection or those entries change. A per-collection title, with the current year
 * where relevant, and the list go into a kind-0 ContentSection. That section is placed inside the
 * catalog scaffold under the "home" route, together with remembered navigate and profile
 * callbacks. Every remember reads slots in call order, so the sequence of blocks must not change
 * between compositions.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.catalog.screen.CatalogUiKt
import app.history.WatchHistory
import app.iptv.AppSettingsState
import app.iptv.Catalog
import app.iptv.DeviceActivation
import app.playback.HomeCollection
import app.playback.PlaybackViewModel
import app.playback.ReleaseYearFilters
import app.playback.ResumeEntry
import java.time.Year

class HomeRoute(private val navigator: NavHostController, private val showTopBar: Boolean, private val catalog: State<*>, private val progress: State<*>, private val history: State<*>, private val activation: State<DeviceActivation>, private val settings: State<AppSettingsState>, private val playbackViewModel: PlaybackViewModel, private val itemInfo: Map<*, *>, private val extraInfo: Map<*, *>) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {

        // Falls back to movies when the route names no known collection.
        val collection = HomeCollection.entries.firstOrNull {
            // The match is exact and case-sensitive on the enum name. A missing argument bundle or
            // key gives null, which matches nothing and so falls back to MOVIES.
            it.name == entry.arguments?.getString("collection")
        } ?: HomeCollection.MOVIES

        // These casts require the states to hold a Catalog, a Map and a List. Anything else throws
        // during composition.
        val catalogValue = catalog.value as Catalog
        val progressValue = progress.value as Map<*, *>
        val historyValue = history.value as List<*>
        // The non-short-circuit or keeps all three changed calls running every time, so their
        // slots stay aligned.
        val resumeChanged = composer.changed(catalogValue) or composer.changed(progressValue) or composer.changed(historyValue)
        var resume = composer.rememberedValue()

        val empty = Composer.Empty

        if (resumeChanged || resume === empty) {
            resume = WatchHistory.continueWatching(catalogValue, progressValue, historyValue)
            composer.updateRememberedValue(resume)
        }

        val entries = resume as List<*>

        val currentCatalog = catalogValue
        // collectionChanged is computed before the combined check, so the collection's comparison
        // slot is always consumed in the same position.
        val collectionChanged = composer.changed(collection.ordinal)
        val itemsChanged = composer.changed(currentCatalog) or collectionChanged or composer.changed(entries)
        var items = composer.rememberedValue()

        if (itemsChanged || items === empty) {

            // For the CONTINUE collection the list is the media of each remembered resume entry,
            // in the same order.
            items = if (collection == HomeCollection.CONTINUE) {
                entries.map { (it as ResumeEntry).media }
            } else {
                val source = catalogValue
                val movies = source.movies
                val series = source.series

                // Both this table and the title table key on ordinal, so reordering HomeCollection
                // entries changes which list and title each collection receives.
                when (collection.ordinal) {
                    0 -> emptyList<Any?>()
                    // The filter receives movies followed by series as one concatenated list.
                    1 -> ReleaseYearFilters.filterCurrentYear(movies + series)
                    2 -> movies
                    3 -> series
                    4 -> source.replays
                    5 -> ReleaseYearFilters.filterCurrentYear(movies)
                    6 -> ReleaseYearFilters.filterCurrentYear(series)
                    7 -> ReleaseYearFilters.filterAndDedupe(movies)
                    8 -> ReleaseYearFilters.filterAndDedupe(series)
                    else -> throw NoWhenBranchMatchedException()
                }
            }

            // The new list is stored only when recomputed; otherwise the cached list from an
            // earlier composition is reused.
            composer.updateRememberedValue(items)
        }

        val list = items as List<*>

        // The year is read from the clock on every composition and is not remembered, so the
        // titles of ordinals 1, 5 and 6 follow the current calendar year.
        val year = Year.now().value

        val title = when (collection.ordinal) {
            0 -> "Continuer à regarder"
            1 -> "Sorties $year"
            2 -> "Films à découvrir"
            3 -> "Séries à découvrir"
            4 -> "Replay"
            5 -> "Films · sorties $year"
            6 -> "Séries · sorties $year"
            7 -> "Films les mieux notés"
            8 -> "Séries les mieux notées"
            else -> throw NoWhenBranchMatchedException()
        }

        val navigatorChanged = composer.changedInstance(navigator)
        var onNavigate = composer.rememberedValue()

        // As in the other routes, the callback is rebuilt only when the navigator instance changes
        // or the slot is empty.
        if (navigatorChanged || onNavigate === empty) {
            onNavigate = NavigationCallback(navigator, 2)
            composer.updateRememberedValue(onNavigate)
        }

        val expiry = activation.value.expiresAt
        val status = activation.value.status
        val enabled = settings.value.reduceMotion
        val profileName = activation.value.userProfile?.displayName
        val profilePicture = activation.value.userProfile?.avatarId

        // This second remember keyed on the same navigator keeps the profile action in its own
        // slot, separate from the navigate callback.
        val profileChanged = composer.changedInstance(navigator)
        var onProfile = composer.rememberedValue()

        if (profileChanged || onProfile === empty) {
            onProfile = NavigationAction(navigator, 7)
            composer.updateRememberedValue(onProfile)
        }

        // The arguments follow ContentSection's kind-0 casts: title, list, collection, view model,
        // navigator, then the two maps that are merged with extraInfo winning.
        val content = i1.n_2.d(
            1453918958,
            ContentSection(title, list, collection, playbackViewModel, navigator, itemInfo, extraInfo, 0),
            composer
        )

        CatalogUiKt.scaffold("home", onNavigate as (String) -> Unit, showTopBar, expiry, status, enabled, profileName, profilePicture, onProfile as () -> Unit, content, composer, 805306374, 0)
    }
}
