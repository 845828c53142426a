/*
 * Gives Java code a static getter for the rounded Search icon shown at the start of an input row.
 */
package icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Search
import androidx.compose.ui.graphics.vector.ImageVector

object FieldIcons {
    /** The icon at the start of an input field row. */
    @JvmStatic fun leading(): ImageVector = Icons.Rounded.Search
}
