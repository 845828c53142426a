/*
 * Fills the results list with optional header items, one row per entry of items, and an
 * empty-state row; what appears depends on tabState, sectionsState and the query text.
 */
package app.navigation

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import app.catalog.screen.CategoryLambda
import app.playback.ItemLabelMapper
import app.settings.SettingsAllContentLambda
import app.settings2.SettingsContentLambda

class ResultsListContent(
    val tabState: TabState,
    val sectionsState: LibraryPanelData,
    val items: List<Any?>,
    val onItemClick: t1.u_2,
    val onRetry: () -> Unit,
    val queryState: MutableState<String>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // "results" appears only while tabState.isExpanded() is true; "all" is always added.
        val cond = tabState.isExpanded()
        if (cond) {
            scope.item("results", content = composableLambdaInstance(-765827125, true, SettingsContentLambda(onItemClick, sectionsState, onRetry, 3)))
        }
        scope.item("all", content = composableLambdaInstance(-279812986, true, SettingsAllContentLambda(sectionsState, tabState, onItemClick, onRetry, 3)))
        // For example, a visible count of 3 with query "" shows "french"; query "a" hides it.
        val cond3 = sectionsState.visibleResultCount() > 0 && queryState.value.isBlank()
        if (cond3) {
            scope.item("french", content = composableLambdaInstance(313207924, true, SettingsContentLambda(sectionsState, tabState, onRetry, 4)))
        }
        val s = items
        val size = s.size
        // ItemKeyProvider kind 0 sits in the content-type slot and gives null for every row; keys
        // come from ItemLabelMapper.
        scope.items(size, ItemLabelMapper(s, 29, false), ItemKeyProvider(0, s), composableLambdaInstance(2039820996, true, CategoryLambda(s, s, sectionsState, tabState, onRetry, 3)))
        // Empty state shown only when a query returned no items
        val cond8 = s.isEmpty() && !queryState.value.isBlank()
        // A blank query with no items shows no empty-state row.
        if (cond8) {
            scope.item(content = ResultsListSingletons.emptyContent)
        }
        return
    }
}
