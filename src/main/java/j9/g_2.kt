package j9

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AccountCircle
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.ui.graphics.vector.ImageVector

/** R8-merged bag with material-icons getters (names lost; the Rounded icon that fits the callers' labels). */
object g_2 {
    /** the account icon (Rounded.AccountCircle) */
    @JvmStatic fun v(): ImageVector = Icons.Rounded.AccountCircle

    /** the settings icon (Rounded.Settings) */
    @JvmStatic fun w(): ImageVector = Icons.Rounded.Settings
}
