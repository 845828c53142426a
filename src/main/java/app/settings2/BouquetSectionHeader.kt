/*
 * Renders one SettingsToggleRow from stored values. tabState is passed through updateChangedFlags
 * with its lowest bit set, and loadingState is passed unchanged.
 */
package app.settings2

import androidx.compose.runtime.Composer
import y0.q_2.M as updateChangedFlags
import app.settings2.SettingsCalls.SettingsToggleRow

class BouquetSectionHeader(
    val title: String,
    val id: String,
    val name: Boolean,
    val ctxName: Boolean,
    val callback: (Boolean) -> Unit,
    val tabState: Int,
    val loadingState: Int
) : Function2<Composer,Int,Unit> {
    override fun invoke(source: Composer,rendererContext: Int) {
        SettingsToggleRow(title, id, name, ctxName, callback, source, updateChangedFlags(tabState or 1), loadingState)
    }
}
