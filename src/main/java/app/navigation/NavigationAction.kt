/*
 * Parameterless click action that moves the navigator to a route chosen by index. Index 0 goes to
 * "home" with POP_UP_ROUTE_ONE, and indices 1 to 9 open fixed routes with MARK_FLAG_I; indices 1,
 * 7, 8 and 9 all open "settings".
 */
package app.navigation

import g7.a
import g7.c

class NavigationAction(private val navigator: g7.u_2, private val index: Int) :
  () -> Unit {
    override fun invoke() {
        when (index) {
            0 -> navigator.a("home", NavRouteAction.POP_UP_ROUTE_ONE)
            1 -> navigator.a("settings", NavRouteAction.MARK_FLAG_I)
            2 -> navigator.a("replays", NavRouteAction.MARK_FLAG_I)
            3 -> navigator.a("movies", NavRouteAction.MARK_FLAG_I)
            4 -> navigator.a("series", NavRouteAction.MARK_FLAG_I)
            5 -> navigator.a("live", NavRouteAction.MARK_FLAG_I)
            6 -> navigator.a("favorites", NavRouteAction.MARK_FLAG_I)
            7 -> navigator.a("settings", NavRouteAction.MARK_FLAG_I)
            8 -> navigator.a("settings", NavRouteAction.MARK_FLAG_I)
            9 -> navigator.a("settings", NavRouteAction.MARK_FLAG_I)
            // Index 10 opens "movies" with MARK_RESULT_C only when navigator.c() returns false;
            // any other index just calls navigator.c().
            10 -> if (!navigator.c()) {
                navigator.a("movies", NavRouteAction.MARK_RESULT_C)
            }
            else -> navigator.c()
        }
    }
}
