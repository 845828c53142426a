/*
 * Short extensions on NavController, so a NavHostController gets them too. b returns the
 * controller itself, so b.g() and b.z are its own current entry and its own entry flow.
 */
package g7

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.Flow

/**
 * androidx.navigation.NavHostController. `a(route, builder)` is navigate(route, builder), `c()` is popBackStack();
 * `b` is the controller's implementation object (NavControllerImpl), whose `g()` is currentBackStackEntry and
 * `z` currentBackStackEntryFlow.
 */
typealias u_2 = NavHostController

/**
 * The unchecked cast lets any one-argument lambda through; the lambda receives the
 * NavOptionsBuilder and its result is dropped.
 */
@Suppress("UNCHECKED_CAST")
fun NavController.a(route: String, builder: (Any?) -> Any?) = navigate(route, builder as (androidx.navigation.NavOptionsBuilder) -> Unit)

fun NavController.c(): Boolean = popBackStack()

val NavController.b: NavController get() = this

fun NavController.g(): NavBackStackEntry? = currentBackStackEntry

val NavController.z: Flow<NavBackStackEntry> get() = currentBackStackEntryFlow
