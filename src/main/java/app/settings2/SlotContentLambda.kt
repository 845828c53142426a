/*
 * Composable callback that renders either SettingsPanel for case 0 or showActivationBanner for any
 * other index, using the same ItemContentSlot.
 */
package app.settings2

import androidx.compose.runtime.Composable
import app.account.ui.showActivationBanner
import runtime.compose.ItemContentSlot

class SlotContentLambda(
    private val holder: ItemContentSlot,
    private val caseIndex: Int
) {
    @Composable
    operator fun invoke() {
        when (caseIndex) {
            0 -> SettingsPanel(holder)
            else -> showActivationBanner(holder)
        }
    }
}
