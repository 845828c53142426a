@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.navigation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import app.theme.AppColors

/**
 * Tab label; kind 0 shows the titles tab, any other kind shows categories.
 */
class TabTitleButton(
    val tabState: PlayerCheck,
    val kind: Int,
) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        // With changed and 0x11 equal to 16, the inputs are unchanged and Compose skips the body.
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            val label = when (kind) {
                0 -> "Titres"
                else -> "Catégories"
            }
            // The titles tab is highlighted in content mode ("Titres"), the categories tab otherwise
            val highlighted = when (kind) {
                // Exactly one of the two tabs is highlighted at a time, because both read the same
                // isContentMode flag.
                0 -> tabState.isContentMode()
                else -> !tabState.isContentMode()
            }
            // Text is composable: it runs through a composable lambda given this composer.
            val text: @Composable () -> Unit = {
            Text(
                text = label,
                color = if (highlighted) AppColors.accent else v1.s_2(v1.s_2.c),
                fontWeight = d3.k_2.o,
            )
            }
            (text as ComposableLambda).invoke(composer, 1)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
