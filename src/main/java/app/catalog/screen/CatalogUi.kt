package app.catalog.screen

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.ImageVector
import app.browse.CollectionGrid
import buttons.Buttons

/** The catalogue's composables that ActionLambda and ScreenLambda restart with an explicit composer. */
object CatalogUi {
    /**
     * ActionLambda kind 0's button: buttons.Buttons.ActionButton (its text, icon and enabled state; modifier and
     * style left to their defaults), the masks passed on.
     */
    @JvmStatic
    fun actionButton(changed: Int, icon: ImageVector?, label: String?, composer: Composer?, onClick: Function0<Any?>?, enabled: Boolean) =
        Buttons.ActionButton(label.orEmpty(), onClick ?: {}, null, true, enabled, icon, composer!!, changed, 0b1100)

    /**
     * ScreenLambda's 16-argument composable: the one app/navigation/ContentSection calls as CollectionGrid.show (the
     * same kinds by position: a map 10th, flags 4th, 11th and 13th), the masks passed on. FavoriteListContent calls it
     * as catalog.CatalogScreen.CatalogList, which draws CatalogSection instead of the collection grid.
     */
    @JvmStatic
    fun catalogContent(
        title: String?, subtitle: String?, items: List<*>?, showFavorites: Boolean, onItemClick: Function1<Any?, Any?>?,
        onToggleFavorite: Function1<Any?, Any?>?, slot7: String?, slot8: List<*>?, slot9: Function1<Any?, Any?>?,
        resume: Map<*, *>?, flag11: Boolean, slot12: Set<*>?, flag13: Boolean, slot14: List<*>?, slot15: String?,
        slot16: Function2<Any?, Any?, Any?>?, composer: Composer?, changed: Int, changed1: Int, default: Int,
    ) = CollectionGrid.show(
        title.orEmpty(), subtitle.orEmpty(), items.orEmpty(), showFavorites, { onItemClick?.invoke(it) },
        { onToggleFavorite?.invoke(it) }, slot7, slot8, slot9, resume.orEmpty(), flag11, slot12, flag13, slot14, slot15,
        slot16, composer!!, changed, changed1, default,
    )
}
