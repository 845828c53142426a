/*
 * Draws the phone header: a row of text tabs from the given list, with a menu button at the end
 * whose drop-down lists every side-panel destination. Both paths call onNavigate with a route. The
 * caller owns menuOpen: the button sets it, and a menu pick or a dismissal clears it. The tab
 * whose route matches current is drawn in the accent colour and in bold.
 */
package app.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Menu
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors

/**
 * The header of the phone layout (UiHelpers.navigationTabs): a tab per destination of [tabs], the current one
 * marked, and a menu holding every destination of the side panel.
 */
class TabsContent(
    private val tabs: List<AppDestination>,
    private val current: String,
    private val onNavigate: (String) -> Unit,
    private val config: SearchState,
    private val menuOpen: MutableState<Boolean>,
) : (BoxWithConstraintsScope, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: BoxWithConstraintsScope, composer: Composer, changed: Int) {
        // A @Composable lambda can be run as a function of the composer and an Int, which lets
        // this non-composable invoke draw with the composer it is handed.
        val body: @Composable () -> Unit = { Tabs() }
        (body as (Composer, Int) -> Unit).invoke(composer, 1)
    }

    @Composable
    private fun Tabs() {
        Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp).testTag("header_tabs"), verticalAlignment = Alignment.CenterVertically) {
            // Tabs keep the order of tabs. current must equal a tab's route exactly, so a current
            // of "movies/1" marks no "movies" tab.
            for (tab in tabs) {
                TextButton({ onNavigate(tab.route) }, Modifier.testTag("tab_" + tab.route)) {
                    Text(
                        tab.label,
                        color = if (tab.route == current) AppColors.accent else Color.White,
                        fontWeight = if (tab.route == current) FontWeight.Bold else FontWeight.Normal,
                    )
                }
            }
            // Takes the leftover width, which pushes the menu button to the right end of the row.
            Spacer(Modifier.weight(1f))
            // The Box anchors the drop-down, so the menu opens at the button.
            Box {
                IconButton({ menuOpen.value = true }, Modifier.testTag("header_menu")) {
                    Icon(Icons.Rounded.Menu, contentDescription = "Menu", tint = Color.White)
                }
                // Shown while menuOpen is true; a tap outside or a back dismissal sets it false
                // again.
                DropdownMenu(menuOpen.value, { menuOpen.value = false }) {
                    // The menu lists NavigationItems.items rather than tabs, so it reaches
                    // destinations that have no tab.
                    for (destination in NavigationItems.items) {
                        // A pick closes the menu before navigating, so the menu is not left open
                        // over the new screen.
                        DropdownMenuItem(
                            text = { Text(destination.label) },
                            onClick = {
                                menuOpen.value = false
                                onNavigate(destination.route)
                            },
                            leadingIcon = { Icon(destination.icon, contentDescription = null) },
                        )
                    }
                }
            }
        }
    }
}
