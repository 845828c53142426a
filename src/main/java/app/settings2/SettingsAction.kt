/*
 * Wraps onClick and a fixed tab; invoking it calls onClick(tab).
 */
package app.settings2

class SettingsAction(
    private val onClick: (ErrorCode) -> Unit,
    private val tab: ErrorCode,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        onClick(tab)
    }
}
