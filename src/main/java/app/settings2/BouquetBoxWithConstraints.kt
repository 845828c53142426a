/*
 * Lays out the bouquet management screen as a LazyColumn that fills the BoxWithConstraints scope,
 * with side padding chosen from its maxWidth. The list body is a BouquetListContent cached by the
 * composer and rebuilt only when one of its eight inputs changes.
 */
package app.settings2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.cache
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.iptv.SecureSettingsStore

class BouquetBoxWithConstraints(
    val obj: ActivationState,
    val callback: List<*>,
    val loadingState: List<*>,
    val selectedIds: Set<*>,
    val data: SecureSettingsStore,
    val id: MutableState<String>,
    val value: MutableState<String>,
    val name: (String) -> Unit
) : Function3<BoxWithConstraintsScope,Composer,Int,Unit> {
    override fun invoke(constraints: BoxWithConstraintsScope,source: Composer,scope: Int) {
        // If the caller left the low bits for constraints unset, the composer is asked whether
        // constraints changed, and the answer is folded into dirty before the skip check.
        var dirty = scope
        if ((dirty and 6) == 0) {
            dirty = dirty or if (source.changed(constraints)) 4 else 2
        }
        if (source.shouldExecute((dirty and 0x13) != 18, dirty and 1)) {
            // Horizontal padding grows with the available width.
            val horizontalPadding = if (constraints.maxWidth < 600.dp) 12.dp else if (constraints.maxWidth >= 1200.dp) 28.dp else 20.dp
            val modifier = Modifier.fillMaxSize().testTag("bouquet_management")
            val verticalPadding = 8.dp
            // Traced through the width rule above: a maxWidth of 800.dp gives 20.dp on both sides,
            // exactly 600.dp also gives 20.dp, and exactly 1200.dp gives 28.dp. Top and bottom are
            // always 8.dp.
            val contentPadding = PaddingValues(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
            val arrangement = Arrangement.spacedBy(10.dp)
            val flag = obj
            // The non-short-circuit `or` makes every changed() call run on each pass, so the
            // composer's recorded comparisons stay in step. A difference in any one input rebuilds
            // the content.
            val invalid = source.changed(flag.ordinal) or source.changed(id) or source.changed(value) or
                source.changedInstance(data) or source.changed(name) or source.changedInstance(callback) or
                source.changedInstance(selectedIds) or source.changedInstance(loadingState)
            val content = source.cache(invalid) {
                // The argument order differs from this class's fields: loadingState fills the
                // channels slot and callback fills the groups slot.
                BouquetListContent(flag, loadingState, callback, selectedIds, data, id, value, name)
            }
            LazyColumn(
                modifier,
                null,
                contentPadding,
                arrangement,
                null,
                null,
                false,
                null,
                content,
                source,
                24582,
                490
            )
        } else {
            source.skipToGroupEnd()
        }
    }
}
