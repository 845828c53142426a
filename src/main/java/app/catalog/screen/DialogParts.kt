/*
 * Small shared dialog and overlay wrappers: a labelled text button, and a box that applies a
 * modifier around other content.
 */
package app.catalog.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A dialog's text button labelled [text] (CloseDialogButton's "Fermer", CancelDialogButton's "Annuler"). */
@Composable
internal fun DialogTextButton(text: String, onClick: () -> Unit) {
    // The label's Text is the whole content of the button.
    TextButton(onClick = onClick) { Text(text) }
}

/** Draws [content] inside a box that carries [modifier] (OverlaySemanticsContent's traversal group). */
@Composable
internal fun OverlayContainer(modifier: Modifier, content: @Composable () -> Unit) {
    Box(modifier) { content() }
}
