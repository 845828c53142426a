/*
 * Draws a "Voir tout" label, a 3 dp gap and a 17 dp right arrow, both tinted with the accent
 * colour; it extends RowScope, so it is called inside a Row.
 */
package app.playback

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.material3.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors.accent as Accent

@Composable
internal fun RowScope.ViewAllButton() {
    Text("Voir tout", color = Accent, fontWeight = FontWeight.SemiBold)
    Spacer(Modifier.width(3.dp))
    // With a null content description the adjacent text is the only accessible label; the
    // auto-mirrored arrow flips in right-to-left layouts.
    Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, modifier = Modifier.size(17.dp), tint = Accent)
}
