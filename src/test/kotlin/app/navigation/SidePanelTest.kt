/*
 * Builds a NavHost with one destination per entry of NavigationItems.items. Each destination wraps
 * a placeholder screen in navigationDrawer, passing its own route as the current one and a
 * NavigationCallback over the same controller. Clicking the drawer's tagged items must show the
 * matching placeholder and mark that item selected, and the back stack must end as home plus the
 * last destination.
 */
package app.navigation

import app.testing.StoresDrained
import androidx.compose.material3.Text
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The side panel lists the destinations and moves between them with the app's route options. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w1280dp-h720dp-land")
class SidePanelTest {
    /**
     * Order -2 puts this rule outside the compose rule, which keeps the default order.
     */
    @get:Rule(order = -2) val stores = StoresDrained()
    @get:Rule val compose = createComposeRule()

    @Test
    fun sidePanelMovesBetweenDestinations() {
        // It is assigned during composition and read afterwards for the back-stack check.
        lateinit var nav: NavHostController
        compose.setContent {
            nav = rememberNavController()
            NavHost(nav, "home") {
                for (destination in NavigationItems.items) {
                    composable(destination.route) {
                        // The placeholder text holds the route so that each screen can be told
                        // apart. The drawer is told that its own destination is the current one.
                        navigationDrawer(destination.route, NavigationCallback(nav, 0), null, null, false, { Text("screen ${destination.route}") }, {}, {})
                    }
                }
            }
        }
        // Home is the start destination, so its item starts out selected.
        compose.onNodeWithTag("nav_home").assertIsSelected()
        compose.onNodeWithTag("nav_movies").performClick()
        compose.onNodeWithText("screen movies").assertExists()
        compose.onNodeWithTag("nav_movies").assertIsSelected()
        compose.onNodeWithTag("nav_settings").performClick()
        compose.onNodeWithText("screen settings").assertExists()
        // Each move pops back to home first, so the stack stays home + the current destination.
        assertEquals(listOf("home", "settings"), nav.currentBackStack.value.mapNotNull { it.destination.route })
        // The return to home must show its screen again.
        compose.onNodeWithTag("nav_home").performClick()
        compose.onNodeWithText("screen home").assertExists()
    }
}
