package app.settings2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.focus.FocusRequester
import y0.w0_2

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
        val sections = SettingsGroups.sections
        // labelRes serves as both the key and the content type, so labels must be unique within
        // sections; a duplicate key throws.
        items(sections.size, { sections[it].labelRes }, { sections[it].labelRes }) {
            ItemCell(sections[it], index, itemHeight, itemContent, selected, transition, colors)
        }
    }
}
