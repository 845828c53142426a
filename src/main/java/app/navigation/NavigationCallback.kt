/*
 * One-argument callback whose kind decides how the argument drives the navigator. Kinds 0, 2, 3
 * and 4 treat it as a route string and open it with MARK_FLAG_I. Kind 1 turns a HomeCollection
 * into a "collection/<name>" route. Kind 5 and above treat it as a Boolean and go to "player" only
 * when it is true, with a different navigation call per kind.
 */
package app.navigation

import app.playback.HomeCollection
import g7.a

class NavigationCallback(
    private val navigator: g7.u_2,
    private val kind: Int
  ) : (Any?) -> Unit {
        override fun invoke(p1: Any?) {
            when (kind) {
                0 -> {
                    // A non-String argument throws ClassCastException from this cast.
                    val route = p1 as String
                    navigator.a(route, NavRouteAction.MARK_FLAG_I)
                }
                1 -> {
                    val collection = p1 as HomeCollection
                    // Example: a collection named "Top" gives the route "collection/Top", opened
                    // with MARK_RESULT_A.
                    navigator.a("collection/${collection.name}", NavRouteAction.MARK_RESULT_A)
                }
                2 -> {
                    val route = p1 as String
                    navigator.a(route, NavRouteAction.MARK_FLAG_I)
                }
                3 -> {
                    val route = p1 as String
                    navigator.a(route, NavRouteAction.MARK_FLAG_I)
                }
                4 -> {
                    val route = p1 as String
                    navigator.a(route, NavRouteAction.MARK_FLAG_I)
                }
                // Kind 5 is the callback that ItemClickHandler kind 12 passes to playItem; it uses
                // MARK_RESULT_B.
                5 -> {
                    val play = p1 as Boolean
                    if (play) {
                        navigator.a("player", NavRouteAction.MARK_RESULT_B)
                    }
                }
                // Kind 6 uses MARK_FLAG_G instead.
                6 -> {
                    val play = p1 as Boolean
                    if (play) {
                        navigator.a("player", NavRouteAction.MARK_FLAG_G)
                    }
                }
                // Kinds 7, 8 and every higher kind use the plain navigate call with no route
                // action; false does nothing.
                7 -> {
                    val play = p1 as Boolean
                    if (play) {
                        navigator.navigate("player")
                    }
                }
                8 -> {
                    val play = p1 as Boolean
                    if (play) {
                        navigator.navigate("player")
                    }
                }
                else -> {
                    val play = p1 as Boolean
                    if (play) {
                        navigator.navigate("player")
                    }
                }
            }
        }
    }
