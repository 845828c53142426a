/*
 * Fills the bouquet LazyColumn in a fixed order: a header panel, a settings panel, three more
 * fixed sections, one row per channel, and finally a shared footer item. Each fixed section is
 * wrapped in its own composable lambda instance.
 */
package app.settings2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import app.catalog.screen.CategoryLambda
import app.iptv.SecureSettingsStore
import app.search.ContentLambda
import app.playback.ItemKeyMapper
import app.playback.ItemLabelMapper
import app.playback.MultiCallback

class BouquetListContent(
    val mode: ActivationState,
    val channels: List<*>,
    val groups: List<*>,
    val selectedIds: Set<*>,
    val actions: SecureSettingsStore,
    val searchQuery: MutableState<String>,
    val selectedFilter: MutableState<String>,
    val onAction: (String) -> Unit
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        scope.item(content = composableLambdaInstance(-689328553, true, BouquetPanel(mode, searchQuery, selectedFilter, 1)))

        // The settings panel is only shown for live content.
        if (mode == ActivationState.LIVE) {
            scope.item(content = composableLambdaInstance(604276508, true, SettingsPanelContent(2, actions, onAction)))
        }

        scope.item(content = composableLambdaInstance(500765632, true, ContentLambda(selectedFilter, mode, 1)))

        scope.item(content = composableLambdaInstance(1846519839, true, ProfileScreenContent(onAction, mode, actions, groups, 0)))

        scope.item(content = composableLambdaInstance(-1102693250, true, ContentLambda(groups, 2, selectedIds)))

        val keyFactory = MultiCallback(4, mode)
        // The count is read once per builder call. With an empty channels list, only the fixed
        // items and the footer remain.
        val size = channels.size
        scope.items(
            count = size,
            key = ItemKeyMapper(keyFactory, 3, channels),
            contentType = ItemLabelMapper(channels, 26, false),
            itemContent = composableLambdaInstance(802480018, true, CategoryLambda(channels, selectedIds, onAction, mode, actions, 2)),
        )

        // The footer reuses one composable held by BouquetComposables instead of creating a new
        // one on each call.
        scope.item(content = BouquetComposables.footerItem)
    }
}
