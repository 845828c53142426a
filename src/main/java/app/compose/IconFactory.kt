/*
 * Returns the rounded Key vector from the Material icons as an ImageVector, through a static
 * accessor that Java-style callers can reach without the object instance.
 */
package app.compose

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Key
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The second decorative icon of the profile and migration-code screen (ProfileTextLambdas.secondaryIcon). Its
 * callers give no description of it; the key stands for the migration code.
 */
object IconFactory {
    @JvmStatic fun secondaryIcon(): ImageVector = Icons.Rounded.Key
}
