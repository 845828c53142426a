/*
 * Adds a settings tab's items to a lazy list. The first item holds the section picked by the tab's
 * ordinal, and the second is always a 28 dp spacer.
 */
package app.settings2

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.iptv.AppSettingsState
import app.iptv.DeviceActivation
import app.iptv.ProviderProbeResult

internal fun LazyListScope.settingsListContent(
    tab: ErrorCode,
    state: DeviceActivation,
    config: AppSettingsState,
    expanded: Boolean,
    title: String,
    onCancel: () -> Unit,
    onClose: () -> Unit,
    onDismiss: (AppSettingsState) -> Unit,
    saveActivationUrl: (String, String) -> Unit,
    refreshActivationCode: () -> Unit,
    openActivationUrl: () -> Unit,
    onAction: () -> Unit,
    onEdit: (String) -> Unit,
    probeResult: ProviderProbeResult,
    testing: Boolean,
    onTest: () -> Unit,
    onDelete: () -> Unit,
) {
    item {
        // The section shown depends on the tab's position in ErrorCode.
        when (tab.ordinal) {
            // Because the mapping uses ordinals, reordering the ErrorCode constants changes which
            // section each tab shows. Each branch gets only the arguments it uses; for example,
            // probeResult and onTest reach only ActivationCard at 9.
            0 -> DeviceSettingsSection(state, config, expanded, title, onCancel, onClose, onDismiss)
            1 -> ActivationSection(state, saveActivationUrl, refreshActivationCode, openActivationUrl)
            2 -> SettingsHeader(config, onDismiss)
            3 -> SettingsToolbar(config, onDismiss)
            // Ordinal 4, like any ordinal above 10 in the else branch, leaves the first item
            // empty, but the spacer is still added.
            4 -> Unit
            5 -> SettingsFooter(config, onDismiss, onAction)
            6 -> SettingsButtonRow(config, onDismiss)
            7 -> SettingsInputSection(config, onDismiss, onEdit)
            8 -> AppSettingsSection(config, onDismiss)
            9 -> ActivationCard(state, probeResult, testing, onCancel, onTest)
            10 -> SettingsExpandableSection(config, expanded, onClose, onDelete, onDismiss)
            else -> Unit
        }
    }
    // The spacer item is added for every tab, so each section ends with 28 dp of trailing space.
    item {
        Spacer(modifier = Modifier.height(28.dp))
    }
}
