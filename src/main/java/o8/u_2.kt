/*
 * Returns the rounded favourite and play icons from the material icons set, and holds a nullable
 * icon cache slot.
 */
package o8

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * R8-merged bag with material-icons getters (names lost; the Rounded icon that fits the callers' labels).
 * `p` is the cache field of Rounded.Menu, whose builder the caller inlined.
 */
object u_2 {
    /**
     * Starts as null and is left to callers; nothing in this object reads or writes it.
     */
    @JvmField var p: ImageVector? = null

    /** the favourites icon (Rounded.Favorite) */
    @JvmStatic fun A(): ImageVector = Icons.Rounded.Favorite

    /** the play icon (Rounded.PlayArrow) */
    @JvmStatic fun B(): ImageVector = Icons.Rounded.PlayArrow
}
