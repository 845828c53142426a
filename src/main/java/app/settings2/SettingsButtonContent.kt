/*
 * Holds reusable composable lambdas: French delete and cancel labels for a button row, and
 * fixed-height spacers for lazy list items.
 */
package app.settings2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal object SettingsButtonContent {
    /**
     * The delete label uses the theme's error colour in semi-bold, setting it apart from the plain
     * cancel label.
     */
    @JvmField
    val DELETE_BUTTON: @Composable RowScope.() -> Unit = {
        Text(
            "Supprimer",
            color = MaterialTheme.colorScheme.error,
            fontWeight = FontWeight.SemiBold,
        )
    }
    @JvmField
    val CANCEL_BUTTON: @Composable RowScope.() -> Unit = {
        Text("Annuler")
    }
    @JvmField
    val ICON_ROW_LARGE: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(28.dp))
    }
    @JvmField
    val ICON_ROW_SMALL: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(26.dp))
    }
}
