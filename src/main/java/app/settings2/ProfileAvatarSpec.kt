/*
 * Holds an avatar's id, label and background colour, with an optional icon.
 */
package app.settings2

import androidx.compose.ui.graphics.Color

internal data class ProfileAvatarSpec(
    val id: String,
    val label: String,
    val background: Color,
    val icon: b2.f_2? = null,
)
