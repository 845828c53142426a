/*
 * Lays out the detail pane for a settings tab. It reads the available width, picks a horizontal
 * padding from it, and places a lazy column at the top centre of a full-size box. Every parameter
 * is passed on unchanged to settingsListContent, which decides from the tab what the column shows.
 * The column's test tag comes from the tab's name, so a constant named ABC would get the tag
 * settings_detail_abc.
 */
package app.settings2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.iptv.AppSettingsState
import app.iptv.DeviceActivation
import app.iptv.ProviderProbeResult

@Composable
internal fun SettingsDetailContent(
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
    // BoxWithConstraints provides maxWidth, the incoming maximum width, which the padding choice
    // below reads.
    BoxWithConstraints {
        // Horizontal padding grows with the available width.
        val horizontalPadding = when {
            // The checks run in order, so the first match wins. For example, 400 dp gives 10, 500
            // dp gives 12, 800 dp falls to the else branch for 20, and 1200 dp or more gives 28.
            maxWidth < 420.dp -> 10
            maxWidth < 600.dp -> 12
            maxWidth >= 1200.dp -> 28
            else -> 20
        }
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopCenter,
        ) {
            // The chosen padding is applied on both sides as content padding. The 8 dp vertical
            // padding stays the same at every width.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .widthIn(max = 1080.dp)
                    .testTag("settings_detail_${tab.name.lowercase()}"),
                contentPadding = PaddingValues(horizontal = horizontalPadding.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                // settingsListContent adds the tab's section and then a trailing spacer, and the
                // 14 dp spacedBy gap is placed between those two items.
                settingsListContent(
                    tab = tab,
                    state = state,
                    config = config,
                    expanded = expanded,
                    title = title,
                    onCancel = onCancel,
                    onClose = onClose,
                    onDismiss = onDismiss,
                    saveActivationUrl = saveActivationUrl,
                    refreshActivationCode = refreshActivationCode,
                    openActivationUrl = openActivationUrl,
                    onAction = onAction,
                    onEdit = onEdit,
                    probeResult = probeResult,
                    testing = testing,
                    onTest = onTest,
                    onDelete = onDelete,
                )
            }
        }
    }
}
