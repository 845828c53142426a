/*
 * Supplies the activation screen's device and refresh icons.
 */
package appicons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Tv
import androidx.compose.ui.graphics.vector.ImageVector

/** The activation screen's device icon, and the refresh icon built once from its path. */
object AppIcons {
    @JvmStatic fun deviceIcon(): ImageVector = Icons.Rounded.Tv

    /**
     * Starts null; readers must allow for that until it is assigned.
     */
    @JvmStatic var refreshIcon: ImageVector? = null
}
