package app.catalog.screen

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.ImageVector
import buttons.Buttons

/** The catalogue's composables that ActionLambda restarts with an explicit composer. */
object CatalogUi {
    /**
     * ActionLambda kind 0's button: buttons.Buttons.ActionButton (its text, icon and enabled state; modifier and
     * style left to their defaults), the masks passed on.
     */
    @JvmStatic
    fun actionButton(changed: Int, icon: ImageVector?, label: String?, composer: Composer?, onClick: Function0<Any?>?, enabled: Boolean) =
        Buttons.ActionButton(label.orEmpty(), onClick ?: {}, null, true, enabled, icon, composer!!, changed, 0b1100)
}
