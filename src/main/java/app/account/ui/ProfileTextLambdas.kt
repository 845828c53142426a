/*
 * Holds reusable composable slot lambdas for profile screens: a white 20 dp copy icon with a
 * spoken description, two text labels and two icons. Each is a val on a singleton, so each lambda
 * is built once and the same instance goes to every caller.
 */
package app.account.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.compose.ContentIcons
import app.compose.IconFactory
import app.compose.ModifierFactory

object ProfileTextLambdas {
    val copyCodeIcon: @Composable () -> Unit = {
        Icon(
            imageVector = ContentIcons.copyIcon(),
            contentDescription = "Copier le code",
            modifier = Modifier.size(20.dp),
            tint = Color.White,
        )
    }

    val profileNameLabel: @Composable () -> Unit = { Text("Nom du profil") }

    val migrationCodeLabel: @Composable () -> Unit = { Text("Code de migration") }

    /**
     * A null description marks the icon as decorative for accessibility services.
     */
    val pageIcon: @Composable () -> Unit = {
        Icon(imageVector = ModifierFactory.pageIcon(), contentDescription = null)
    }

    val secondaryIcon: @Composable () -> Unit = {
        Icon(imageVector = IconFactory.secondaryIcon(), contentDescription = null)
    }
}
