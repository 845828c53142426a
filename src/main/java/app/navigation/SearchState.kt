/*
 * Holds the search flag and the in-place hooks that the search button checks.
 */
package app.navigation

import androidx.compose.runtime.mutableStateOf

/**
 * The shell's search state, which the scaffold provides (AppScaffold.LocalNavigationConfig) and the top bar hands
 * to its search button (SearchOpenAction): when something is shown in place ([current]), the button closes it
 * ([dismiss]) and opens search over the screen ([searchOpen]); otherwise it opens the "search" route. The shell
 * shows nothing in place, so search is always the route.
 */
class SearchState {
    val searchOpen = mutableStateOf(false)

    /**
     * This always returns null, so the button never takes the in-place branch and always opens the
     * route.
     */
    fun current(): Any? = null

    fun dismiss() {}
}
