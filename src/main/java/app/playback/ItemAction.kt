/*
 * Opens a title from a collection grid by handing it to an ItemClickHandler whose kind depends on
 * the collection.
 */
package app.playback

import androidx.navigation.NavHostController
import app.iptv.MediaEntry
import app.navigation.ItemClickHandler

/**
 * A click on a title of a collection grid (ContentSection), picked by kind. Kind 12: in "Continuer à regarder"
 * the title is resumed (ItemClickHandler kind 9), elsewhere it is opened as a home row opens it (kind 0).
 */
class ItemAction(
    private val collection: HomeCollection,
    private val viewModel: PlaybackViewModel,
    private val navigator: NavHostController,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            12 -> {
                val entry = p1 as MediaEntry
                // A new handler is built on each click. CONTINUE gives kind 9 (resume) and every
                // other collection gives kind 0. Any ItemAction kind other than 12 throws.
                ItemClickHandler(viewModel, navigator, if (collection == HomeCollection.CONTINUE) 9 else 0).invoke(entry)
            }
            else -> throw IllegalArgumentException("ItemAction kind $kind")
        }
    }
}
