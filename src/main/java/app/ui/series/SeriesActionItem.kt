/*
 * Draws one list item holding a lazy row of series actions, spaced 9 apart and given the ListState
 * from the constructor. The row's content is a ListBuilder kept in the composer's remembered slot.
 * It is reused across passes and rebuilt only when an input changes.
 */
package app.ui.series

import y0.*
import app.catalog.screen.ListBuilder
import layout.Arrangements
import lists.ItemProvider
import lists.ListScope
import lists.ListState
import app.iptv.SeriesDetails
import androidx.compose.runtime.Composer
import runtime.MutableState
import runtime.RememberSentinel
import runtime.StateHolder
import widgets.RowLists

class SeriesActionItem(
    val scope: ListState,
    val series: SeriesDetails,
    val colors: MutableState,
    val typography: StateHolder,
    val enabled: Boolean,
    val showHeader: Boolean
) : (ItemProvider, Composer, Int) -> Unit {
    override fun invoke(itemScope: ItemProvider, composer: Composer, changed: Int) {
        if (!composer.shouldExecute(changed and 1, changed and 17 != 16)) {
            composer.skipToGroupEnd()
            return
        }
        val spacing = Arrangements.spacedBy(9f)
        // Plain or on Booleans does not short-circuit, so all five change checks run on every
        // pass, even after one is already true.
        val changed2 = composer.changedInstance(series) or
                composer.changed(colors) or
                composer.changed(typography) or
                composer.changedBoolean(enabled) or
                composer.changedBoolean(showHeader)
        var content = composer.rememberedValue()
        // A builder is made when any input changed or the slot still holds RememberSentinel.empty,
        // as on the first pass.
        if (changed2 || content === RememberSentinel.empty) {
            val builder = ListBuilder(series, colors, typography, enabled, showHeader)
            composer.updateRememberedValue(builder)
            content = builder
        }
        // The cast needs ListBuilder to be a (ListScope) -> Unit, or it fails at run time.
        @Suppress("UNCHECKED_CAST")
        RowLists.lazyRow(
            null,
            scope,
            null,
            spacing,
            null,
            null,
            false,
            null,
            content as (ListScope) -> Unit,
            composer,
            24576,
            493
        )
    }
}
