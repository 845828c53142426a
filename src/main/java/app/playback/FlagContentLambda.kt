/*
 * Holds one shortcut tile's arguments and draws the tile through FlowHelper.ShortcutTile when
 * invoked. It ignores the integer it receives and passes changedFlags with bit 0 forced on.
 */
package app.playback

import app.ui.FlowHelper

class FlagContentLambda(
    val shortcut: HomeShortcut,
    val modifier: o1.q_2,
    val selected: Boolean,
    val focused: Boolean,
    val enabled: Boolean,
    val changedFlags: Int
) : Function2<y0.g0_2, Int, Unit> {

    override fun invoke(composer: y0.g0_2, changed: Int) {
        val flags = y0.q_2.M(changedFlags or 1)
        FlowHelper.ShortcutTile(shortcut, modifier, selected, focused, enabled, composer, flags)
    }
}
