/*
 * Draws the top bar. invoke works out a title for the current route, then runs a composable body
 * with the given composer. That body places UiHelpers.errorPanel in a full-width box tagged
 * "top_bar". The other constructor values pass through to errorPanel unchanged.
 */
package app.playback

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.navigation.NavigationItems
import app.ui4.UiHelpers

/**
 * The scaffold's top bar (AppScaffold's rail): UiHelpers.errorPanel with the values the scaffold got, under the
 * title of the route [current] as ScreenContentLambda3 mode 2 gives it (the side panel's label, else the search
 * and notifications titles, else the app's name); that class stays out.
 */
class RailContent(
    private val current: String,
    private val onNavigate: (String) -> Unit,
    private val flag: Boolean,
    private val label: String?,
    private val extra: String?,
    private val onAction: () -> Unit,
) : (Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // Titles come from the side panel's list (guide included) first. Only routes not in that
        // list fall through to the fixed titles: "search" gives "Recherche", and an unknown route
        // gives the app's name.
        val title = NavigationItems.itemsWithGuide.firstOrNull { it.route == current }?.label
            ?: when (current) {
                "search" -> "Recherche"
                "notifications" -> "Notifications"
                else -> "Lumen TV"
            }
        // A @Composable lambda can be run as a function of the composer and an Int, which lets
        // this non-composable invoke draw with the composer it is handed.
        val body: @Composable () -> Unit = {
            Box(Modifier.fillMaxWidth().testTag("top_bar")) { UiHelpers.errorPanel(title, onNavigate, flag, label, extra, onAction) }
        }
        (body as (Composer, Int) -> Unit).invoke(composer, 1)
    }
}
