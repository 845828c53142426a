/*
 * Keeps every argument of one SettingsItem call so that Compose can call it again on
 * recomposition. The call gets the same activation request, style, enabled state, label, click
 * handlers and content.
 */
package app.settings2

import androidx.compose.runtime.Composer
import y0.q_2.M as updateChangedFlags
import app.settings2.SettingsCalls.SettingsItem
import app.iptv.AppSettingsState
import app.iptv.DeviceActivation

/** Recomposes one settings item. */
internal class ComposableWrapper(private val request: DeviceActivation, private val style: AppSettingsState, private val enabled: Boolean, private val label: String, private val onClick: () -> Unit, private val onLongClick: () -> Unit, private val content: (Any?) -> Unit, private val changed: Int) : (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        val title = p1
        // Here updateChangedFlags is the aliased y0.q_2.M. The captured flags get their lowest bit
        // set, and p2 is not used.
        SettingsItem(request, style, enabled, label, onClick, onLongClick, content, title, updateChangedFlags(changed or 1))
    }
}
