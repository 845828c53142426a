package app.settings2

import app.iptv.AppSettingsState
import app.iptv.DeviceActivation
import app.iptv.ProviderProbeResult
import app.iptv.SecureSettingsStore
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/**
 * Re-invokes SettingsDetailContent with the same arguments, allowing that content to be restarted
 * on its own.
 */
class BouquetScreenWrapper(
    val ctxRef: DeviceActivation,
    val ctxName: SecureSettingsStore,
    val settingsState: AppSettingsState,
    val enabled: Boolean,
    val statusText: String,
    val onConfirm: () -> Unit,
    val onDismiss: () -> Unit,
    val onTextChanged: (String) -> Unit,
    val onTextSubmitted: (String) -> Unit,
    val onRefresh: () -> Unit,
    val probeResult: ProviderProbeResult,
    val probing: Boolean,
    val onProbe: () -> Unit,
    val extraContent: Function2<Composer, Int, Unit>,
    val onSave: () -> Unit,
    val onReset: () -> Unit,
    val onClose: () -> Unit,
    changed: Int
) : Function2<Composer,Int,Unit> {
    override fun invoke(rendererContext: Composer,index: Int) {
        SettingsDetailContent(
            ctxRef, ctxName, settingsState, enabled, statusText, onConfirm, onDismiss, onTextChanged,
            onTextSubmitted, onRefresh, probeResult, probing, onProbe, extraContent, onSave, onReset, onClose,
            rendererContext, updateChangedFlags(1)
        )
    }
}
