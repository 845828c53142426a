/*
 * Passes a language choice to tabState.onLanguageSelected, if it is set, then always calls onDone;
 * kind 0 passes null, other kinds a fixed tag.
 */
package app.navigation

class LanguageSelectCallback(
    val tabState: TabState,
    val onDone: () -> Unit,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        val state = tabState
        when (kind) {
            0 -> {
                state.onLanguageSelected?.invoke(null)
                onDone()
            }
            else -> {
                state.onLanguageSelected?.invoke("__phnx_french__")
                onDone()
            }
        }
    }
}
