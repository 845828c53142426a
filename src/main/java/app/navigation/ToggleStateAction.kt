/*
 * Runs one fixed action on a PanelState: kind 0 refreshes it, 1 shows it, and every other kind
 * hides it.
 */
package app.navigation

class ToggleStateAction(
    private val target: PanelState,
    private val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> target.refresh()
            1 -> target.visible.value = true
            else -> target.visible.value = false
        }
    }
}
