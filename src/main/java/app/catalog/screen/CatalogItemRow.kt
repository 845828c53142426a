/*
 * Renders one catalog entry as a composable function object. invoke wraps the row's callbacks in
 * remembered lambdas and builds a modifier that attaches the shared focus requester only to the
 * matching entry. It then hands everything to LazyFactory.ItemCard. A click goes through a kind-0
 * CatalogActionRunner, which reports the id and then calls onLongClick or onFocusChange, depending
 * on label.
 */
package app.catalog.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import app.iptv.MediaEntry
import runtime.compose.LazyFactory

class CatalogItemRow(
    private val selected: Boolean,
    private val expandedState: MutableState<Boolean>,
    private val onClick: (String) -> Unit,
    private val label: String,
    private val onLongClick: (MediaEntry) -> Unit,
    private val onFocusChange: (MediaEntry) -> Unit,
    private val onDrag: (MediaEntry) -> Unit,
    private val selectedId: String,
    private val focusRequester: FocusRequester,
    private val isEnabled: Boolean,
    private val isHighlighted: Boolean,
    private val badges: Map<String, Float>,
    private val selectedIds: Set<String>
) : @Composable (MediaEntry) -> Unit {

    /**
     * Renders one catalog entry; the entry matching [selectedId] is attached to the focus requester.
     *
     * @param item The media entry to display.
     */
    @Composable
    override fun invoke(item: MediaEntry) {

        // Reading expandedState here makes the row recompose when it changes. The row counts as
        // selected only while both selected and that state are true.
        val isSelected = selected && expandedState.value

        // The runner is keyed on every value it captures, so it is rebuilt whenever one of them
        // changes instead of keeping stale callbacks.
        val onItemClick = remember(onClick, item, label, onLongClick, onFocusChange) {
            CatalogActionRunner(onClick, item, label, onLongClick, onFocusChange)
        }

        val onItemDrag = remember(onDrag, item) {
            { onDrag(item) }
        }

        val base = Modifier

        // At most one row, the one whose id equals selectedId, gets the focus requester, so a
        // focus request always lands on that entry.
        val rowModifier = x.i1_2.e(base, 1.0f).then(
            if (selectedId == item.id)
                base.focusRequester(focusRequester)
            else
                base
        )

        val onItemFocus = remember(onClick, item) {
            { focusState: FocusState ->
                if (focusState.isFocused) {
                    // Gaining focus reports the id through onClick, the same callback the click
                    // action calls first. Losing focus does nothing.
                    onClick(item.id)
                }
            }
        }

        // The sixth argument is true if either isEnabled or isHighlighted holds. badges[item.id]
        // is null for an id that is not in the map.
        LazyFactory.ItemCard(
            item,
            isSelected,
            onItemClick,
            onItemDrag,
            t1.d_2.s(rowModifier, onItemFocus),
            isEnabled || isHighlighted,
            badges[item.id],
            selectedIds.contains(item.id)
        )
    }
}
