/*
 * When invoked, either runs only the optional handle's action in close-only mode, or closes the
 * player panel if active and otherwise calls dismissPanel.
 */
package app.navigation

import t1.*
import p2.a
import androidx.compose.runtime.MutableState

class ConditionalAction(private val closeOnly: Boolean, private val handle: p2.l1_2?, private val player: PlayerCheck, private val source: t1.l_2, private val state: MutableState<Boolean>, private val target: t1.u_2) : () -> Unit {
    override fun invoke() {
        if (closeOnly) {
            val currentHandle = handle
            if (currentHandle != null) {
                (currentHandle as p2.l1_2).a()
            }
            // Returning here keeps close-only mode from touching the player.
            return
        }
        val activePlayer = player
        if (activePlayer.isActive()) {
            activePlayer.closePanel()
        } else {
            dismissPanel(source, activePlayer, state, target)
        }
    }
}
