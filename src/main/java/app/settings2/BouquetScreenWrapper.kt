/*
 * Stores every argument SettingsScreen needs, including callbacks whose declared types differ from
 * the types SettingsScreen takes. Each invoke replays those arguments by calling the composable
 * directly with the caller's composer.
 */
package app.settings2

import app.iptv.AppSettingsState
import app.iptv.DeviceActivation
import app.iptv.ProviderProbeResult
import app.iptv.Catalog
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composable
import runtime.ComposerHelpers.updateChangedFlags

/**
 * Re-invokes SettingsScreen with the same arguments (its 17 positional parameters), allowing that content to be
 * restarted on its own.
 */
class BouquetScreenWrapper(
    val ctxRef: DeviceActivation,
    val ctxName: AppSettingsState,
    val settingsState: Catalog,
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
    /**
     * The incoming int is not forwarded. The call passes updateChangedFlags(1), so SettingsScreen
     * receives fixed change flags rather than the caller's.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(rendererContext: Composer,index: Int) {
        // The casts convert stored callbacks to the parameter types SettingsScreen declares. They
        // are unchecked, so each stored lambda must accept the argument types SettingsScreen
        // actually passes when it calls them.
        val body: @Composable () -> Unit = {
            SettingsScreen(
                ctxRef, ctxName, settingsState, enabled, statusText, onConfirm, onDismiss, onTextChanged as (AppSettingsState) -> Unit,
                onTextSubmitted as (String?) -> Unit, onRefresh, probeResult, probing, onProbe, extraContent as (String, String) -> Unit, onSave, onReset, onClose,
            )
        }
        (body as (Composer, Int) -> Unit).invoke(rendererContext, updateChangedFlags(1))
    }
}
