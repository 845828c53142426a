/*
 * Reruns the favourites content with its captured arguments when Compose restarts this scope.
 */
package xa

import androidx.compose.runtime.Composer
import app.iptv.MediaEntry
import app.library.FavoriteListContent
import kotlin.jvm.internal.Lambda

/**
 * The restart lambda of FavoriteListContent.FavoritesContent (kind 0 after the empty state, 1 after the list):
 * both run it again with the same arguments.
 */
class a_2(
    @JvmField val items: ArrayList<MediaEntry>,
    @JvmField val onPlay: Function1<Any?, Any?>,
    @JvmField val onFavorite: Function1<Any?, Any?>,
    @JvmField val changed: Int,
    @JvmField val kind: Int,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    /**
     * The second argument is ignored; the captured changed mask is used instead.
     */
    override fun invoke(composer: Any?, changedArg: Any?): Any? {
        // Bit 0 is set before updateChangedFlags, as a restart call requires, so the rerun is
        // forced.
        FavoriteListContent.FavoritesContent(items, onPlay, onFavorite, composer as Composer, y0.q_2.M(changed or 1))
        // Function2 must return a value, hence Unit.
        return Unit
    }
}
