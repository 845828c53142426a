/*
 * Holds the arguments of one media row and, when invoked with a composer, draws it by passing them
 * all to FlowHelper.mediaRow.
 */
package app.playback

import androidx.compose.runtime.Composer
import runtime.ComposerHelpers.updateChangedFlags
import app.ui.FlowHelper

class ScreenWrapper(
    private val items: List<Any?>,
    private val spacing: Float,
    private val style: HomeViewModel,
    private val enabled: Boolean,
    private val onClick: (Any?) -> Unit,
    private val onLongClick: (Any?) -> Unit,
    private val flags: Int,
    private val mode: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The recompose flags come from the stored flags with bit 1 set, not from changed.
        FlowHelper.mediaRow(items, spacing, style, enabled, onClick, onLongClick, composer, updateChangedFlags(flags or 1))
    }
}
