/*
 * Renders one category row from the given items, choosing the category key by rowIndex from eight
 * keys and forwarding state, the enabled flag and both callbacks unchanged. The key is the only
 * thing that differs between branches.
 */
package app.playback

import y0.*
import app.iptv.MediaEntry
import app.ui.FlowHelper
import kotlin.jvm.internal.Lambda

class CategoryRowLambda(
    private val rowIndex: Int,
    private val state: HomeViewModel,
    private val items: List<MediaEntry>,
    private val onSelect: (MediaEntry) -> Unit,
    private val onMore: (MediaEntry) -> Unit,
    private val enabled: Boolean
) : Lambda<Unit>(2), (y0.g0_2, Int) -> Unit {
    override fun invoke(composer: y0.g0_2, changed: Int) {
        if (composer.T(changed and 1, (changed and 3) != 2)) {
            // Indices 0 to 6 map to fixed keys; 7 and any value outside 0..6, negatives included,
            // give popular_series. CategoryItemLambda builds only indices 0, 1 and 2, whose keys
            // match the section keys it passes.
            when (rowIndex) {
                0 -> FlowHelper.categoryRow(items, "action_adventure", state, enabled, onSelect, onMore, composer, 48)
                1 -> FlowHelper.categoryRow(items, "animation_family", state, enabled, onSelect, onMore, composer, 48)
                2 -> FlowHelper.categoryRow(items, "documentaries", state, enabled, onSelect, onMore, composer, 48)
                3 -> FlowHelper.categoryRow(items, "child_animation", state, enabled, onSelect, onMore, composer, 48)
                4 -> FlowHelper.categoryRow(items, "new_movies_2026", state, enabled, onSelect, onMore, composer, 48)
                5 -> FlowHelper.categoryRow(items, "new_series_2026", state, enabled, onSelect, onMore, composer, 48)
                6 -> FlowHelper.categoryRow(items, "popular_movies", state, enabled, onSelect, onMore, composer, 48)
                else -> FlowHelper.categoryRow(items, "popular_series", state, enabled, onSelect, onMore, composer, 48)
            }
        } else {
            composer.W()
        }
    }
}
