/*
 * Passes every argument unchanged, in the same order, to SettingsGroupCard, giving the group card
 * a composable entry point under this name.
 */
package app.settings2

import androidx.compose.runtime.Composable

@Composable
internal fun SettingsSectionContent(
    group: SettingsGroupSpec,
    index: Int,
    progress: Float,
    selectedTab: ErrorCode,
    onSelect: (ErrorCode) -> Unit,
    onFocus: (ErrorCode) -> Unit,
    focusedTab: ErrorCode,
    controller: t1.u_2,
) {
    SettingsGroupCard(
        group,
        index,
        progress,
        selectedTab,
        onSelect,
        onFocus,
        focusedTab,
        controller,
    )
}
