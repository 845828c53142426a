package app.settings2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.focus.FocusRequester
import y0.w0_2
import z.q

/** Fills the settings list with one item per section. */
internal class LazyListContent(
    private val index: Int,
    private val itemHeight: Float,
    private val itemContent: (Any?) -> Unit,
    private val selected: ErrorCode?,
    private val transition: FocusRequester,
    private val colors: w0_2
) : (LazyListScope) -> Unit {
    override fun invoke(list: LazyListScope) = with(list) {
        val sections = settingsGroups
        // id serves as both the key and the content type, so ids must be unique within
        // sections; a duplicate key throws.
        q(sections.size, { i: Int -> sections[i].id }, { i: Int -> sections[i].id },
            ItemCell(sections, index, itemHeight, itemContent, selected, transition, colors))
    }
}
