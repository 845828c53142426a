/*
 * Builds the "search" destination in the same way as the notifications route. It reads expiry,
 * status and profile from searchState and reduceMotion from filterState, builds or reuses select
 * and back callbacks on navController, and calls ScreenFrame.scaffold. The body is a
 * SearchScreenLambda given the view model, navController and six state holders, matched to its
 * parameters by position only.
 */
package app.navigation

import y0.*
import app.navigation.NavigationCallback as NavigateLambda
import app.navigation.NavigationAction as NavActionLambda
import app.iptv.DeviceActivation as AppUiState
import app.iptv.AppSettingsState as Preferences

import app.catalog.screen.CatalogUiKt as ScreenFrame

import app.playback.PlaybackViewModel as SearchViewModel

import y0.l2_2

/** Navigation destination for the "search" route. */
class SearchRouteBuilder(
    private val navController: g7.u_2,
    private val isExpanded: Boolean,
    private val searchState: y0.l2_2,
    private val filterState: y0.l2_2,
    private val viewModel: SearchViewModel,
    private val titleState: l2_2,
    private val queryState: l2_2,
    private val resultsState: l2_2,
    private val favoritesState: l2_2,
    private val recentState: l2_2,
    private val errorState: l2_2
) : kotlin.jvm.internal.Lambda<Any?>(4), yb.g_2 {

    override fun invoke(
        o1: Any?,
        o2: Any?,
        o3: Any?,
        o4: Any?
    ): Any? {
        // o3 must be a y0.g0_2; the other three arguments are ignored.
        val composer = o3 as y0.g0_2

        val navController = this.navController
        val selectChanged = composer.h(navController)
        var onSelect = composer.Q()
        val empty = y0.k_2.a
        // The select callback is rebuilt only when the navController check is true or the slot is
        // empty; otherwise the stored value is reused.
        if (selectChanged || onSelect === empty) {
            onSelect = NavigateLambda(navController, 3)
            composer.l0(onSelect)
        }

        val searchState = this.searchState
        val lastUpdated = (searchState.value as AppUiState).expiresAt
        val filter = (searchState.value as AppUiState).status
        // filterState is read through the property directly, unlike searchState, which is first
        // copied to a local.
        val enabled = (filterState.value as Preferences).reduceMotion
        val profile = (searchState.value as AppUiState).userProfile
        val title = profile?.displayName
        // title and subtitle both come from userProfile and are null when it is null.
        val profileAgain = (searchState.value as AppUiState).userProfile
        val subtitle = profileAgain?.avatarId
        val backChanged = composer.h(navController)
        var onBack = composer.Q()
        if (backChanged || onBack === empty) {
            // The back callback follows the same rule as onSelect: it is rebuilt only on a true
            // check or an empty slot.
            onBack = NavActionLambda(navController, 8)
            composer.l0(onBack)
        }

        // Position decides the mapping inside SearchScreenLambda: titleState becomes flagState and
        // queryState stays queryState. resultsState becomes recentSearchesState, favoritesState
        // becomes queryTextState, recentState becomes favoritesState and errorState becomes
        // resultsState.
        ScreenFrame.scaffold(
            "search",
            onSelect as yb.c_2,
            isExpanded,
            lastUpdated,
            filter,
            enabled,
            title,
            subtitle,
            onBack as yb.a_2,
            i1.n_2.d(
                1319336269,
                SearchScreenLambda(viewModel, navController, titleState, queryState, resultsState, favoritesState, recentState, errorState),
                composer
            ),
            composer,
            805306374,
            0
        )
        // Every call returns the same jb.e0_2.a value.
        return jb.e0_2.a
    }
}
