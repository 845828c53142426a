/*
 * Shows a list picker as a Material3 alert dialog and reports the result through one callback: the
 * tapped option, or null when dismissed. The body runs through its (Composer, Int) form with the
 * caller's composer and changed flags.
 */
package app.channels

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The channel screens' dialogs, as ContentLambda3 kind 0 calls them with the composer and its changed flags. */
object ChannelScreens {
    /**
     * A dialog titled [title] listing [options], each shown as [label] gives it; a tap hands the option to
     * [onResult], dismissing hands it null.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun SelectionDialog(title: String, options: ArrayList<*>, label: Function1<*, *>, onResult: Function1<*, *>, composer: Composer, changed: Int) {
        // Cast once so both the tap path and the dismiss path can pass any value, null included.
        val result = onResult as (Any?) -> Unit
        val body: @Composable () -> Unit = {
            AlertDialog(
                onDismissRequest = { result(null) },
                confirmButton = {},
                title = { Text(title) },
                text = {
                    Column {
                        // Each option is shown as label(option).toString(), so a label that
                        // returns null shows "null". The whole width of the row is tappable.
                        options.forEach { option ->
                            Text(
                                (label as (Any?) -> Any?).invoke(option).toString(),
                                modifier = Modifier.fillMaxWidth().clickable { result(option) }.padding(vertical = 10.dp),
                            )
                        }
                    }
                },
            )
        }
        (body as Function2<Composer, Int, Any?>).invoke(composer, changed)
    }
}
