/*
 * Static getters for a forward arrow and a person icon, both from the rounded set.
 */
package iconset

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowForward
import androidx.compose.material.icons.rounded.Person
import androidx.compose.ui.graphics.vector.ImageVector

object ActionIcons {
    /**
     * The auto-mirrored arrow flips to point left in right-to-left layouts.
     */
    @JvmStatic fun continueIcon(): ImageVector = Icons.AutoMirrored.Rounded.ArrowForward

    @JvmStatic fun profileIcon(): ImageVector = Icons.Rounded.Person
}
