/*
 * Fills a lazy list with rows of tappable entries from three lists joined in order. Invoked with
 * the list's scope, it cuts the entries into rows sized by mode, narrow and compact, and draws
 * each as its text; the shared selection state marks the chosen one.
 */
package catalog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The rows of the list AuthScreenContent kind 2 lays out (Grids.lazyGrid is a LazyColumn): the entries of [grid],
 * [content] and [extras] in that order, several to a row in GRID mode (fewer when [compact] or [narrow]), one a row
 * in LIST mode. A tap puts the entry in [selection] and hands it to [onAction]; the selected entry is marked.
 */
class GridContent(
    val mode: LayoutMode,
    val grid: List<*>,
    val content: List<*>,
    val extras: List<*>,
    val compact: Boolean,
    val selection: MutableState<Any?>,
    val onAction: (Any?) -> Unit,
    val narrow: Boolean,
) : (Any?) -> Unit {
    override fun invoke(scope: Any?) {
        // Duplicates are kept, and equal entries all show as selected together.
        val entries = grid + content + extras
        // narrow wins over compact: GRID with both set gives 2 per row, compact alone 3, neither
        // 4.
        val perRow = if (mode == LayoutMode.LIST) 1 else if (narrow) 2 else if (compact) 3 else 4
        // Ten entries at 4 a row give rows of 4, 4 and 2, and weight splits width within a row
        // only, so the last two each take half.
        val rows = entries.chunked(perRow)
        (scope as LazyListScope).items(rows.size) { index ->
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(if (compact) 8.dp else 12.dp)) {
                rows[index].forEach { entry ->
                    val selected = selection.value == entry
                    Text(
                        entry.toString(),
                        color = if (selected) Color.White else Color(0xFFCFCFD6),
                        modifier = Modifier
                            .weight(1f)
                            .background(if (selected) Color(0x33FFFFFF) else Color.Transparent)
                            .clickable {
                                // Stored first so onAction already sees the new selection.
                                selection.value = entry
                                onAction(entry)
                            }
                            .padding(10.dp),
                    )
                }
            }
        }
    }
}
