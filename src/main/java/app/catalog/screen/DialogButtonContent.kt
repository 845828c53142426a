/*
 * Small dialog and overlay controls for the catalog screen, each driven by state that the caller
 * owns. The buttons share one MutableState<Boolean> for dialog visibility. The menu button sets it
 * to true. Apply, close and cancel all set it to false, so any of them dismisses the dialog.
 */
package app.catalog.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics

@Composable
internal fun AllCategoriesTitle(categories: MutableState<List<String>>) {
    // Reading categories.value during composition makes the count update whenever the list is
    // replaced.
    Text("Toutes les catégories (${categories.value.size})")
}

@Composable
internal fun ApplyFiltersButton(showDialog: MutableState<Boolean>) {
    TextButton(onClick = { showDialog.value = false }) {
        Icon(Icons.Default.Check, contentDescription = null)
    }
}

@Composable
internal fun CloseDialogButton(showDialog: MutableState<Boolean>) {
    DialogTextButton("Fermer", onClick = { showDialog.value = false })
}

@Composable
internal fun OpenDialogButton(showDialog: MutableState<Boolean>) {
    TextButton(onClick = { showDialog.value = true }) {
        Icon(Icons.Default.Menu, contentDescription = null)
    }
}

@Composable
internal fun OverlaySemanticsContent(content: MutableState<@Composable () -> Unit>) {
    // isTraversalGroup makes accessibility services move through the overlay's children as one
    // group.
    OverlayContainer(Modifier.semantics { isTraversalGroup = true }, content.value)
}

@Composable
internal fun CancelDialogButton(showDialog: MutableState<Boolean>) {
    DialogTextButton("Annuler", onClick = { showDialog.value = false })
}
