/*
 * Picks one of four composables by an integer mode and hands it untyped arguments, which each
 * branch casts to the types its target expects.
 */
package app.playback

import androidx.compose.runtime.Composable
import app.iptv.AppSettingsState
import app.iptv.DeviceActivation
import app.iptv.MediaEntry
import app.iptv.ProviderProbeResult
import app.settings2.ActivationPanel as ActivationSection
import app.settings2.ErrorCode
import app.settings2.SettingsItem
import app.settings2.SettingsRowGroup
import app.ui.FlowHelper

/** Dispatch vers les composables selon [mode]. */
@Composable
private fun ContentComposable(
    mode: Int,
    enabled: Boolean,
    callback: () -> Unit,
    lambda: Function<Unit>,
    first: Any?,
    second: Any?,
) {
    // Any mode other than 0, 1 or 2 falls to the last branch, and the arguments must match the
    // types the chosen branch casts to, or the cast throws.
    when (mode) {
        0 -> FlowHelper.contentSection(first as MediaEntry, second as HomeViewModel, enabled, callback, lambda as () -> Unit)
        1 -> ActivationSection(first as DeviceActivation, second as ProviderProbeResult, enabled, callback, lambda as () -> Unit)
        2 -> SettingsRowGroup(first as AppSettingsState, enabled, callback, lambda as () -> Unit, second as (Int) -> Unit)
        else -> SettingsItem(first as ErrorCode, enabled, second as z.m_2, callback, lambda as (ProviderProbeResult) -> Unit)
    }
}
