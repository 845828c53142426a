/*
 * Short aliases that lead from a back stack entry to its route; e is null when the destination has
 * no route.
 */
package g7

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination

/** androidx.navigation.NavBackStackEntry; `k` is its destination, whose `e` is the route. */
typealias d_2 = NavBackStackEntry

val NavBackStackEntry.k: NavDestination get() = destination

val NavDestination.e: String? get() = route
