/*
 * Runs SettingsToggleRow for callers that hold an explicit composer, by invoking a composable
 * lambda with it.
 */
package settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.settings2.SettingsToggleRow

/** The settings rows that app/catalog/screen/ActionLambda restarts with an explicit composer. */
object SettingsUi {
    /** ActionLambda kind 1's switch row: app.settings2's SettingsToggleRow; a click on the row runs [onClick]. */
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    @JvmStatic
    fun switchRow(label: String?, subtitle: String?, checked: Boolean, onClick: Function0<Any?>?, composer: Composer?, changed: Int) {
        // A null label or subtitle becomes empty, a null onClick makes the click do nothing, and
        // composer must not be null.
        val body: @Composable () -> Unit = { SettingsToggleRow(label.orEmpty(), subtitle.orEmpty(), checked) { onClick?.invoke() } }
        (body as (Composer, Int) -> Unit).invoke(composer!!, 1)
    }
}
