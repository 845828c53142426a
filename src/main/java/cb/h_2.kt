/*
 * Adds one chip per favourite type to a lazy tab row, each showing its label and how many of items
 * have that type. A tap writes the type's name into selectedName, and the chip whose type equals
 * selected is drawn as chosen.
 */
package cb

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.iptv.ContentType
import app.iptv.MediaEntry
import app.library.FavoriteListContent
import kotlin.jvm.internal.Lambda

/**
 * The favourites' tab row (FavoritesContent's TabStrip, kind 6): one chip a type that holds favourites, with its
 * label and how many favourites it holds; the chosen type's chip is selected, a chip selects its type.
 */
class h_2(
    @JvmField val tabs: List<Pair<ContentType, String>>,
    @JvmField val items: List<MediaEntry>,
    @JvmField val selected: ContentType,
    @JvmField val selectedName: MutableState<Any?>,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(scope: Any?): Any? {
        val list = scope as LazyListScope
        for ((type, label) in tabs) {
            // Keys are type names, so tabs must hold each type once; a lazy list rejects repeated
            // keys.
            list.item(key = type.name) { Tab(type, label) }
        }
        return Unit
    }

    @Composable
    private fun Tab(type: ContentType, label: String) {
        // The count runs over every item on each composition of the chip.
        FavoriteListContent.HistoryFilterChip(
            label, items.count { it.type == type }, type == selected, Modifier.testTag("favorites_tab_" + type.name),
            { selectedName.value = type.name }, currentComposer, 0,
        )
    }
}
