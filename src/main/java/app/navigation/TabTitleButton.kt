package app.navigation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import app.theme.AccentColor

/**
 * Tab label; kind 0 shows the titles tab, any other kind shows categories.
 */
class TabTitleButton(
    val tabState: TabState,
    val kind: Int,
) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        // With changed and 0x11 equal to 16, the inputs are unchanged and Compose skips the body.
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            val label = when (kind) {
                0 -> "Titres"
                else -> "Catégories"
            }
            // The titles tab is highlighted when expanded, the categories tab otherwise
            val highlighted = when (kind) {
                // Exactly one of the two tabs is highlighted at a time, because both read the same
                // isExpanded flag.
                0 -> tabState.isExpanded()
                else -> !tabState.isExpanded()
            }
            Text(
                text = label,
                color = if (highlighted) AccentColor else v1.s_2.c,
                fontWeight = d3.k_2.o,
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
