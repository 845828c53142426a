package v4

import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/** The app's shared small widgets, called with an explicit composer as the merged lambdas call them. */
object EmptyStateMessage {
    /**
     * One entry of a menu (the guide's reminder choices in ContentSection): its [label], run [onClick] when
     * chosen. The slots the caller leaves at null or false are kept in its signature.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
    fun option(
        label: String,
        onClick: () -> Unit,
        icon: Any?,
        selected: Boolean,
        destructive: Boolean,
        modifier: Any?,
        composer: Composer,
        changed: Int,
        default: Int,
    ) {
        val body: @Composable () -> Unit = { DropdownMenuItem(text = { Text(label) }, onClick = onClick) }
        (body as (Composer, Int) -> Unit).invoke(composer, 1)
    }
}
