/*
 * Holds the arguments of one settings screen call so it can later be invoked as a composable that
 * takes no parameters. The invoke method forwards eighteen of the values to SettingsContent.
 */
package app.settings2

import androidx.compose.runtime.Composable
import app.iptv.AppSettingsState
import app.iptv.Catalog
import app.iptv.DeviceActivation
import app.iptv.ProviderProbeResult

class SettingsScreenLambda(
    private val profile: ErrorCode,
    private val config: DeviceActivation,
    private val options: AppSettingsState,
    private val style: Catalog,
    private val enabled: Boolean,
    private val label: String,
    private val onConfirm: () -> Unit,
    private val onCancel: () -> Unit,
    private val onValueChange: (Any?) -> Unit,
    private val onSelect: (Any?) -> Unit,
    private val onBack: () -> Unit,
    private val keyboard: ProviderProbeResult,
    private val showDialog: Boolean,
    private val onDismiss: () -> Unit,
    private val content: (Any?, Any?) -> Unit,
    private val onSave: () -> Unit,
    private val onRetry: () -> Unit,
    private val onClose: () -> Unit,
    private val changedFlags: Int,
    private val defaultFlags: Int,
    private val caseIndex: Int
) {
    @Composable
    operator fun invoke() {
        // The argument order must match SettingsContent's parameter order. Swapping two callbacks
        // of the same type, such as onConfirm and onCancel, would still compile but would wire the
        // wrong actions.
        app.settings2.SettingsContent(
            profile, config, options, style, enabled, label,
            onConfirm, onCancel, onValueChange, onSelect, onBack,
            keyboard, showDialog, onDismiss, content, onSave, onRetry, onClose
        )
    }
}
