package app.playback

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AccountCircle
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.navigation.NavigationItems
import app.ui4.UiHelpers

/** The scaffold's top bar (AppScaffold's rail): UiHelpers.errorPanel with the values the scaffold got. */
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
        val body: @Composable () -> Unit = { UiHelpers.errorPanel(current, onNavigate, flag, label, extra, onAction) }
        (body as (Composer, Int) -> Unit).invoke(composer, 1)
    }
}

/**
 * The top bar's items: the activation notice while [flag] (not active, or expiring within the reminder days), the guide
 * on the live screen, search, notifications, then the profile ([label], [onAction] opens it). Smaller when [config] (phone).
 */
class RailItems(
    private val current: String,
    private val onNavigate: (String) -> Unit,
    private val config: Boolean,
    private val onAction: () -> Unit,
    private val label: String?,
    private val extra: String?,
    private val flag: Boolean,
) : (BoxWithConstraintsScope, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: BoxWithConstraintsScope, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = { Items() }
        (body as (Composer, Int) -> Unit).invoke(composer, 1)
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun Items() {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp).testTag("top_bar"),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (flag) {
                Text(
                    "Activation \u00e0 v\u00e9rifier",
                    Modifier
                        .background(Color(0xFF3A1214), RoundedCornerShape(10.dp))
                        .padding(horizontal = 12.dp, vertical = 6.dp)
                        .testTag("activation_notice"),
                    color = Color(0xFFF8B8BB),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
            Spacer(Modifier.weight(1f))
            // The guide button stands on the screen titled "TV en direct" (the title is the route's label in itemsWithGuide).
            if (NavigationItems.itemsWithGuide.firstOrNull { it.route == current }?.label == "TV en direct") {
                UiHelpers.labeledIcon(fd.g_2.w(), "Guide TV", config, SelectionCallback(onNavigate as (Any?) -> Unit, if (config) 5 else 4))
            }
            UiHelpers.labeledIcon(Icons.Rounded.Search, "Rechercher", config) { onNavigate("search") }
            UiHelpers.labeledIcon(Icons.Rounded.Notifications, "Notifications", config) { onNavigate("notifications") }
            if (label != null) {
                UiHelpers.channelRow(Icons.Rounded.AccountCircle, label, onAction)
            }
        }
    }
}
