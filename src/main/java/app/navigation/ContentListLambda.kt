/*
 * Captures every argument of the catalog scaffold item. When invoked, it draws the item with the
 * supplied g0 and passes the stored changed flags, with bit 0 set, together with the stored
 * defaultFlags.
 */
package app.navigation

import app.iptv.ActivationStatus
import app.catalog.screen.CatalogUiKt.scaffold as ContentListItem

class ContentListLambda(
    private val title: String,
    private val onClick: (String) -> Unit,
    private val isFavorite: Boolean,
    private val releaseYear: Long?,
    private val filter: ActivationStatus,
    private val isLoading: Boolean,
    private val subtitle: String,
    private val imageUrl: String?,
    private val onLongClick: (() -> Unit)?,
    private val modifier: i1.h_2,
    private val changed: Int,
    private val defaultFlags: Int
) : (y0.g0_2, Int) -> Unit {
    override fun invoke(g0: y0.g0_2, intValue: Int) {
        // Bit 0 is always ORed into changed; the incoming intValue is ignored.
        val intValue3 = 1

        ContentListItem(this.title, this.onClick, this.isFavorite, this.releaseYear, this.filter, this.isLoading, this.subtitle, this.imageUrl, this.onLongClick, this.modifier, g0, y0.q_2.M(changed or intValue3), this.defaultFlags)
    }
}
