/*
 * Captures the arguments for one FlowHelper.LandscapeCard call so they can be passed around as a
 * two-argument function. Invoke ignores its integer argument and sends changedFlags with bit 0
 * forced on.
 */
package app.playback

import app.iptv.MediaEntry
import app.ui.FlowHelper

class ContentLambda2(
    val item: MediaEntry,
    val position: Long,
    val duration: Long?,
    val viewModel: HomeViewModel,
    val selected: Boolean,
    val onClick: () -> Unit,
    val onLongClick: () -> Unit,
    val changedFlags: Int
) : Function2<y0.g0_2, Int, Unit> {
    override fun invoke(composer: y0.g0_2, changed: Int) {
        val flags = y0.q_2.M(changedFlags or 1)
        FlowHelper.LandscapeCard(item, position, duration, viewModel, selected, onClick, onLongClick, composer, flags)
    }
}
