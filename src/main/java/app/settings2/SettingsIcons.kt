/*
 * Maps each settings panel section to a Material rounded icon.
 */
package app.settings2

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AccessibilityNew
import androidx.compose.material.icons.rounded.History
import androidx.compose.material.icons.rounded.LiveTv
import androidx.compose.material.icons.rounded.NetworkCheck
import androidx.compose.material.icons.rounded.Tune
import androidx.compose.ui.graphics.vector.ImageVector

/** The section icons of the settings panels (SettingsPanelContent). */
object SettingsIcons {
    /**
     * Each property is a getter, so every read goes back to Icons.Rounded instead of holding a
     * value here.
     */
    val Accessibility: ImageVector get() = Icons.Rounded.AccessibilityNew
    val Tv: ImageVector get() = Icons.Rounded.LiveTv
    val History: ImageVector get() = Icons.Rounded.History
    val Network: ImageVector get() = Icons.Rounded.NetworkCheck
    val Behavior: ImageVector get() = Icons.Rounded.Tune
}
