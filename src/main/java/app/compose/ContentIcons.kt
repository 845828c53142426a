/*
 * Supplies the rounded ContentCopy vector from the Material icons as a plain ImageVector, through
 * a static accessor.
 */
package app.compose

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ContentCopy
import androidx.compose.ui.graphics.vector.ImageVector

/** The copy icon of the migration code ("Copier le code"), as a_2.z is elsewhere. */
object ContentIcons {
    @JvmStatic fun copyIcon(): ImageVector = Icons.Rounded.ContentCopy
}
