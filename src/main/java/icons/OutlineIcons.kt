/*
 * Returns the outlined FavoriteBorder icon from a static method, so Java code needs no Icons
 * receiver.
 */
package icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.ui.graphics.vector.ImageVector

/** Outlined material icons under the names the decompiled callers use. */
object OutlineIcons {
    @JvmStatic fun favoriteBorder(): ImageVector = Icons.Outlined.FavoriteBorder
}
