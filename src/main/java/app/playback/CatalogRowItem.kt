/*
 * Draws one of five titled home catalog rows. Compose calls invoke with a composer and change
 * flags, and the row index picks one private method. Each method either skips its group or wraps a
 * CategoryRowLambda as the row content. It then passes that content, with a fixed title and key,
 * to RowTextItem together with the view model and onShowAll.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.playback

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import app.catalog.RowTextItem
import kotlin.jvm.internal.Lambda

/** Content of one catalog row item in the home list; [row] selects which row is shown. */
class CatalogRowItem(
    val viewModel: HomeViewModel,
    val onShowAll: () -> Unit,
    val items: List<app.iptv.MediaEntry>,
    val compact: Boolean,
    val onItemClick: (app.iptv.MediaEntry) -> Unit,
    val onItemFocus: (app.iptv.MediaEntry) -> Unit,
    val row: Int
) : Lambda<Any?>(3), Function3<Any?, Any?, Any?, Any?> {
    /**
     * The first argument is ignored. o1 must be the Composer and o2 a Number holding the change
     * flags, or the casts throw ClassCastException.
     */
    override fun invoke(
        o: Any?,
        o1: Any?,
        o2: Any?
    ): Any? {
        val composer = o1 as Composer
        val changed = (o2 as Number).toInt()
        // Rows 0 to 3 each have their own method. Any other value, including negative ones, falls
        // through to the popular series row.
        when (row) {
            0 -> {
                childAnimationRow(composer, changed)
            }
            1 -> {
                newMoviesRow(composer, changed)
            }
            2 -> {
                newSeriesRow(composer, changed)
            }
            3 -> {
                popularMoviesRow(composer, changed)
            }
            else -> {
                popularSeriesRow(composer, changed)
            }
        }
        return Unit
    }

    private fun childAnimationRow(composer: Composer, changed: Int) {
        // Masking with 0x11 gives exactly 16 only when bit 4 is set and bit 0 is clear. For
        // example, changed 16 passes false as the first argument, while changed 17 passes true.
        // When shouldExecute returns false, skipToGroupEnd skips the group instead of composing it
        // again.
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            // The CategoryRowLambda kind is the row index plus 3 in all five methods, so row 0
            // uses kind 3 and the fallback row uses kind 7.
            val content = composableLambda(
                composer, -1042485287, true,
                CategoryRowLambda(3, viewModel, items, onItemClick, onItemFocus, compact)
            )
            // The first argument is the visible title and the second is the row's key.
            RowTextItem("Dessins anim\u00e9s & mangas jeunesse", "child_animation", viewModel, onShowAll, content, composer, 24630)
        } else {
            composer.skipToGroupEnd()
        }
    }

    private fun newMoviesRow(composer: Composer, changed: Int) {
        // This is the same skip test as in childAnimationRow, written here as an early return.
        if (!composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            composer.skipToGroupEnd()
            return
        }
        val content = composableLambda(
            composer, -1500065189, true,
            CategoryRowLambda(4, viewModel, items, onItemClick, onItemFocus, compact)
        )
        RowTextItem("Nouveaut\u00e9s 2026 \u00b7 Films", "new_movies_2026", viewModel, onShowAll, content, composer, 24630)
    }

    private fun newSeriesRow(composer: Composer, changed: Int) {
        if (!composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            composer.skipToGroupEnd()
            return
        }
        val content = composableLambda(
            composer, -1728855140, true,
            CategoryRowLambda(5, viewModel, items, onItemClick, onItemFocus, compact)
        )
        RowTextItem("Nouveaut\u00e9s 2026 \u00b7 S\u00e9ries", "new_series_2026", viewModel, onShowAll, content, composer, 24630)
    }

    private fun popularMoviesRow(composer: Composer, changed: Int) {
        if (!composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            composer.skipToGroupEnd()
        } else {
            val content = composableLambda(
                composer, -1957645091, true,
                CategoryRowLambda(6, viewModel, items, onItemClick, onItemFocus, compact)
            )
            RowTextItem("Films populaires", "popular_movies", viewModel, onShowAll, content, composer, 24630)
        }
    }

    /**
     * This method serves every row value outside 0 to 3.
     */
    private fun popularSeriesRow(composer: Composer, changed: Int) {
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            val content = composableLambda(
                composer, 2108532254, true,
                CategoryRowLambda(7, viewModel, items, onItemClick, onItemFocus, compact)
            )
            RowTextItem("S\u00e9ries populaires", "popular_series", viewModel, onShowAll, content, composer, 24630)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
