/*
 * Renders the search screen from six state holders and a view model. Each run reads the holders'
 * values, builds or reuses callbacks bound to the view model, and passes everything to
 * SearchContent.SearchScreen. Retry, remember and clear are ViewModelActionReference objects for
 * no-argument methods, and setQuery and toggleFavorite are ViewModelCallReference objects for
 * String methods. Select and open are NavigationCallbackLambda instances that also hold
 * navController, and each callback is rebuilt only on a true check or an empty slot.
 */
package app.navigation

import y0.*
import actions.ViewModelActionReference

import references.ViewModelCallReference

import search.SearchContent

import app.playback.PlaybackViewModel as SearchViewModel

import y0.l2_2
import app.navigation.ItemClickHandler as NavigationCallbackLambda

/** Search screen content; the view-model callbacks are remembered per view model. */
class SearchScreenLambda(
    private val viewModel: SearchViewModel,
    private val navController: g7.u_2,
    private val flagState: l2_2,
    private val queryState: l2_2,
    private val recentSearchesState: l2_2,
    private val queryTextState: l2_2,
    private val favoritesState: l2_2,
    private val resultsState: l2_2
) : kotlin.jvm.internal.Lambda<Any?>(2), yb.e_2 {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as y0.g0_2
        val changed = (p2 as Number).toInt()
        // When composer.T returns false, the body is skipped and composer.W() runs. Its second
        // flag is false only when the low two bits of changed equal 2, so changed = 2 gives T(0,
        // false) and changed = 3 gives T(1, true).
        if (composer.T(changed and 1, (changed and 3) != 2)) {
            // flagState must hold a non-null Boolean; the String? and List<*>? casts below accept
            // null.
            val flag = flagState.value as Boolean
            val query = queryState.value as String?

            val viewModel = this.viewModel
            val retryChanged = composer.h(viewModel)
            var retrySearch = composer.Q()
            val empty = y0.k_2.a
            if (retryChanged || retrySearch === empty) {
                // The method name and JVM descriptor "retrySearch()V" name a view model method
                // with no parameters and no return value.
                val reference = ViewModelActionReference(0, viewModel, SearchViewModel::class.java, "retrySearch", "retrySearch()V", 0, 22)
                composer.l0(reference)
                retrySearch = reference
            }

            // recentSearchesState is read between the callbacks, but these reads do not affect
            // which callbacks get rebuilt.
            val recentSearches = recentSearchesState.value as List<*>?
            val rememberChanged = composer.h(viewModel)
            var rememberSearch = composer.Q()
            if (rememberChanged || rememberSearch === empty) {
                val reference = ViewModelActionReference(0, viewModel, SearchViewModel::class.java, "rememberSearch", "rememberSearch()V", 0, 23)
                composer.l0(reference)
                rememberSearch = reference
            }
            val clearChanged = composer.h(viewModel)
            var clearRecentSearches = composer.Q()
            if (clearChanged || clearRecentSearches === empty) {
                val reference = ViewModelActionReference(0, viewModel, SearchViewModel::class.java, "clearRecentSearches", "clearRecentSearches()V", 0, 24)
                composer.l0(reference)
                clearRecentSearches = reference
            }

            val queryText = queryTextState.value as String?
            val favorites = favoritesState.value as List<*>?
            val setQueryChanged = composer.h(viewModel)
            var setQuery = composer.Q()
            if (setQueryChanged || setQuery === empty) {
                // The descriptor (Ljava/lang/String;)V names a method that takes one String, so
                // this reference and toggleFavorite below take the text or id as their argument.
                val reference = ViewModelCallReference(1, viewModel, SearchViewModel::class.java, "setQuery", "setQuery(Ljava/lang/String;)V", 0, 15)
                composer.l0(reference)
                setQuery = reference
            }
            val toggleChanged = composer.h(viewModel)
            var toggleFavorite = composer.Q()
            if (toggleChanged || toggleFavorite === empty) {
                val reference = ViewModelCallReference(1, viewModel, SearchViewModel::class.java, "toggleFavorite", "toggleFavorite(Ljava/lang/String;)V", 0, 16)
                composer.l0(reference)
                toggleFavorite = reference
            }
            val results = resultsState.value as List<*>?
            val onQueryChange = setQuery as yb.c_2
            val navController = this.navController
            // The eager `or` calls composer.h for both viewModel and navController on every run,
            // and either true result rebuilds the callback.
            val selectChanged = composer.h(viewModel) or composer.h(navController)
            var onSelect = composer.Q()
            if (selectChanged || onSelect === empty) {
                // onSelect and onOpen capture the same values and differ only in the trailing 10
                // versus 11.
                onSelect = NavigationCallbackLambda(viewModel, navController, 10)
                composer.l0(onSelect)
            }
            val onSelectCallback = onSelect as yb.c_2
            val onToggleFavorite = toggleFavorite as yb.c_2
            val openChanged = composer.h(viewModel) or composer.h(navController)
            var onOpen = composer.Q()
            if (openChanged || onOpen === empty) {
                onOpen = NavigationCallbackLambda(viewModel, navController, 11)
                composer.l0(onOpen)
            }

            // The argument order differs from the read order above. queryText and favorites come
            // first, and flag and query follow onOpen. Each recent-search list arrives next to its
            // remember and clear callbacks.
            SearchContent.SearchScreen(
                queryText,
                favorites,
                onQueryChange,
                onSelectCallback,
                onToggleFavorite,
                results,
                onOpen as yb.c_2,
                flag,
                query,
                retrySearch as yb.a_2,
                recentSearches,
                rememberSearch as yb.a_2,
                clearRecentSearches as yb.a_2,
                composer,
                0
            )
        } else {
            composer.W()
        }
        return jb.e0_2.a
    }
}
