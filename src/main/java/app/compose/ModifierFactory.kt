/*
 * Returns whatever ActionIcons.profileIcon gives, unchanged on each call, so this screen's page
 * icon is the same one drawn in the activation column.
 */
package app.compose

import androidx.compose.ui.graphics.vector.ImageVector
import iconset.ActionIcons

/**
 * The page icon of the profile and migration-code screen (ProfileTextLambdas.pageIcon), decorative. Its callers give
 * no description of it; the profile icon of the activation column (ActionIcons.profileIcon) stands for it.
 */
object ModifierFactory {
    @JvmStatic fun pageIcon(): ImageVector = ActionIcons.profileIcon()
}
