/*
 * Static forwarders with no behaviour of their own. The icon getters return Material rounded
 * icons. n, o and p clamp a value into a closed range through coerceIn, u runs one SQL statement
 * on a connection, and L adds status-bar padding to a modifier. The only state is field a, which
 * nothing here reads or writes. The clamps return whichever bound the value passes, so n(1.5f, 0f,
 * 1f) gives 1f and o(-3, 0, 10) gives 0. A minimum above the maximum makes coerceIn throw
 * IllegalArgumentException.
 */
package a

import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ContentCopy
import androidx.compose.material.icons.rounded.History
import androidx.compose.material.icons.rounded.Movie
import androidx.compose.material.icons.rounded.VideoLibrary
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * R8-merged bag (material-icons getters, kotlin.ranges, androidx.sqlite, foundation-layout): each member hands on
 * to its real function. The icon getters' names are lost; each is the Rounded icon that fits its callers' labels.
 * `a` is the cache field of AutoMirrored.Rounded.KeyboardArrowLeft, whose builder the caller inlined.
 */
object a_2 {
    @JvmField var a: ImageVector? = null

    /** the history icon (Rounded.History) */
    @JvmStatic fun F(): ImageVector = Icons.Rounded.History

    /** the movies icon (Rounded.Movie) */
    @JvmStatic fun G(): ImageVector = Icons.Rounded.Movie

    /** the icon for a watched series or other entry (Rounded.VideoLibrary) */
    @JvmStatic fun H(): ImageVector = Icons.Rounded.VideoLibrary

    /** the copy icon (Rounded.ContentCopy) */
    @JvmStatic fun z(): ImageVector = Icons.Rounded.ContentCopy

    /** kotlin.ranges.coerceIn(Float) */
    @JvmStatic fun n(value: Float, minimumValue: Float, maximumValue: Float): Float = value.coerceIn(minimumValue, maximumValue)

    /** kotlin.ranges.coerceIn(Int) */
    @JvmStatic fun o(value: Int, minimumValue: Int, maximumValue: Int): Int = value.coerceIn(minimumValue, maximumValue)

    /** kotlin.ranges.coerceIn(Long) */
    @JvmStatic fun p(value: Long, minimumValue: Long, maximumValue: Long): Long = value.coerceIn(minimumValue, maximumValue)

    /** androidx.sqlite.SQLite.execSQL */
    @JvmStatic fun u(connection: SQLiteConnection, sql: String) = connection.execSQL(sql)

    /** androidx.compose.foundation.layout.statusBarsPadding */
    @JvmStatic fun L(modifier: Modifier): Modifier = modifier.statusBarsPadding()
}
