package v4

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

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

    /**
     * The message a screen shows in place of its content (the guide while its XMLTV is loading or being
     * organised): a [title] and a muted [message] under it, centred.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
    fun Message(title: String, message: String, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = {
            Column(
                Modifier.fillMaxWidth().padding(vertical = 32.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(title, style = MaterialTheme.typography.titleMedium)
                Text(
                    message,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Center,
                )
            }
        }
        (body as (Composer, Int) -> Unit).invoke(composer, 1)
    }
}
