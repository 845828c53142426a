/*
 * Lists the settings sections in a fixed order, each with a French title, an empty subtitle and a
 * rounded Material icon.
 */
package app.settings2

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AccessibilityNew
import androidx.compose.material.icons.rounded.AccountCircle
import androidx.compose.material.icons.rounded.Devices
import androidx.compose.material.icons.rounded.History
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.icons.rounded.LiveTv
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.People
import androidx.compose.material.icons.rounded.PlayCircle
import androidx.compose.material.icons.rounded.Speed
import androidx.compose.material.icons.rounded.ViewList
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The settings sections; settingsGroups puts them in the three groups. No file gives their texts: the titles are
 * plain names and the subtitles stay empty.
 */
enum class SettingsSection(val title: String, val subtitle: String, val icon: ImageVector) {
    /**
     * Declaration order sets the ordinals that SettingsListContent switches on, eleven in all, so
     * adding or reordering entries shifts them.
     */
    ACCOUNT("Compte", "", Icons.Rounded.AccountCircle),
    PROFILES("Profils", "", Icons.Rounded.People),
    PLAYBACK("Lecture", "", Icons.Rounded.PlayCircle),
    TELEVISION("Télévision", "", Icons.Rounded.LiveTv),
    BOUQUETS("Bouquets", "", Icons.Rounded.ViewList),
    HISTORY("Historique", "", Icons.Rounded.History),
    PERFORMANCE("Performances", "", Icons.Rounded.Speed),
    PARENTAL("Contrôle parental", "", Icons.Rounded.Lock),
    ACCESSIBILITY("Accessibilité", "", Icons.Rounded.AccessibilityNew),
    DEVICE("Appareil", "", Icons.Rounded.Devices),
    /**
     * ABOUT holds the last ordinal, 10.
     */
    ABOUT("À propos", "", Icons.Rounded.Info),
}
