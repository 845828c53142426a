/*
 * Forwards a wide call that carries the composer and masks by hand to CatalogSection, always
 * showing favourites and never as live channels.
 */
package catalog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.catalog.screen.CatalogSection
import app.iptv.MediaEntry

/** The catalogue list under the name FavoriteListContent gives it: it is app.catalog.screen.CatalogSection. */
object CatalogScreen {
    /**
     * CatalogSection(title, subtitle, items, showFavorites = true, onOpen, onToggleFavorite, searchPlaceholder,
     * hasCategories = [byCategory]): the favourites of movies and series are shown by category, with neither the
     * live group cards nor the opening of the first entry that Live TV has. The caller's
     * [manyEntries] (more than 12 entries), [tvOrder] and the slots it leaves at null have no counterpart in
     * CatalogSection, which always shows its search and keeps the items in the order given (the catalogue's,
     * already the TV order for channels).
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
    fun CatalogList(
        title: String,
        subtitle: String,
        items: List<*>,
        manyEntries: Boolean,
        onPlay: Function1<Any?, Any?>,
        onFavorite: Function1<Any?, Any?>,
        searchPlaceholder: String?,
        slot7: Any?,
        slot8: Any?,
        slot9: Any?,
        byCategory: Boolean,
        slot11: Any?,
        tvOrder: Boolean,
        slot13: Any?,
        slot14: Any?,
        slot15: Any?,
        composer: Composer,
        changed: Int,
        changed1: Int,
        default: Int,
    ) {
        // The caller's changed, changed1 and default masks are not used: the body runs with
        // changed fixed at 1, a null placeholder becomes "", and onPlay and onFavorite are wrapped
        // to fit CatalogSection's callbacks. items is cast unchecked, so an entry that is not a
        // MediaEntry fails only when CatalogSection reads it.
        val body: @Composable () -> Unit = {
            CatalogSection(
                title, subtitle, items as List<MediaEntry>, true, { onPlay(it) }, { onFavorite(it) }, searchPlaceholder ?: "",
                hasCategories = byCategory, liveChannels = false,
            )
        }
        (body as (Composer, Int) -> Unit).invoke(composer, 1)
    }
}
