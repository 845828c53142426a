/*
 * Supplies the composable body of a navigation route, chosen by kind when the route's content
 * runs. For kind 2 it shows ActivationScreen and watches the session's canOpenApp flag. Any other
 * kind throws IllegalArgumentException.
 */
package app.catalog.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.account.ui.ProfileViewModel
import app.di.ActivationScreen
import app.navigation.NavRouteAction
import g7.a

/**
 * Content of the route "activation" (AppNavGraph), picked by kind. Kind 2 shows the activation screen while
 * the device may not open the app, and goes home once it may, taking "activation" off the back stack.
 */
class ActivationRouteContent(
    private val session: ProfileViewModel,
    private val kind: Int,
    private val navController: NavHostController,
) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = when (kind) {
            2 -> { { ActivationRoute() } }
            else -> throw IllegalArgumentException("ActivationRouteContent kind $kind")
        }
        (body as (Composer, Int) -> Unit).invoke(composer, 1)
    }

    @Composable
    private fun ActivationRoute() {
        // collectAsState recomposes this route whenever profileState emits, so the flag read here
        // is always the latest value.
        val canOpenApp = session.profileState.collectAsState().value.canOpenApp
        // Keyed on the flag, the effect restarts each time the flag changes and navigates only
        // when it is true. If the flag is already true at first composition, navigation happens at
        // once.
        LaunchedEffect(canOpenApp) {
            if (canOpenApp) navController.a("home", NavRouteAction.MARK_FLAG_G)
        }
        ActivationScreen(session)
    }
}
