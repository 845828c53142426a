/*
 * Draws the small accent-tinted icon of a genre section as a composable slot. The private
 * constructor limits it to the three shared instances in the companion.
 */
package app.playback

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ChildCare
import androidx.compose.material.icons.rounded.LocalFireDepartment
import androidx.compose.material.icons.rounded.Public
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors

/** The icon beside a genre section's title (CategoryItemLambda → FlowHelper.categorySection), picked by kind. */
class SectionSlotLambda private constructor(private val kind: Int) : (Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // Kind 0 gives the fire icon and 1 the child icon; 2, or any other kind, gives the globe.
        val icon = when (kind) {
            0 -> Icons.Rounded.LocalFireDepartment
            1 -> Icons.Rounded.ChildCare
            else -> Icons.Rounded.Public
        }
        // The icon body runs with the composer this slot was called with, so it is emitted into
        // the caller's composition at 20 dp.
        val body: @Composable () -> Unit = { Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = AppColors.accent) }
        (body as (Composer, Int) -> Unit).invoke(composer, 1)
    }

    companion object {
        val actionAdventure = SectionSlotLambda(0)
        val animationFamily = SectionSlotLambda(1)
        val documentaries = SectionSlotLambda(2)
    }
}
