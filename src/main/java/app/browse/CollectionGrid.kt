/*
 * Draws one collection as a full-screen grid, entered through show, which takes an explicit
 * Composer and its caller's long parameter list. show keeps only the MediaEntry values of the
 * list, decides what a long click does, and runs the private composable Grid with the composer it
 * was given. Grid stacks the title, a grey subtitle and a lazy grid of FlowHelper poster cards,
 * and wires each card back to the two callbacks.
 */
package app.browse

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.iptv.MediaEntry
import app.playback.HomeViewModel
import app.ui.FlowHelper

/** The grid of one collection ("Voir tout", ContentSection kind 0): its title, how many titles, then the posters. */
object CollectionGrid {
    /**
     * Explicit-composer form, as ContentSection calls it. A click opens the entry ([onItemClick]), a long click
     * toggles its favourite by id. The slots ContentSection leaves at null or false (and the resume map, which
     * this grid does not badge) are kept in the signature the caller uses.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
    fun show(
        title: String,
        subtitle: String,
        items: List<*>,
        showFavorites: Boolean,
        onItemClick: (Any?) -> Unit,
        onToggleFavorite: (String) -> Unit,
        slot7: Any?,
        slot8: Any?,
        slot9: Any?,
        resume: Map<*, *>,
        flag11: Boolean,
        slot12: Any?,
        flag13: Boolean,
        slot14: Any?,
        slot15: Any?,
        slot16: Any?,
        composer: Composer,
        changed: Int,
        changed1: Int,
        default: Int,
    ) {
        // Items that are not MediaEntry are dropped before drawing. With showFavorites false, the
        // toggle becomes a no-op lambda, so a long click changes nothing.
        val body: @Composable () -> Unit = {
            Grid(title, subtitle, items.filterIsInstance<MediaEntry>(), onItemClick, if (showFavorites) onToggleFavorite else { _ -> })
        }
        (body as (Composer, Int) -> Unit).invoke(composer, 1)
    }

    @Composable
    private fun Grid(
        title: String,
        subtitle: String,
        items: List<MediaEntry>,
        onItemClick: (Any?) -> Unit,
        onToggleFavorite: (String) -> Unit,
    ) {
        Column(Modifier.fillMaxSize().padding(horizontal = 22.dp, vertical = 14.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(title, Modifier.testTag("collection_title"), color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.ExtraBold)
            Text(subtitle, color = Color(0xFFBDBDBD), fontSize = 13.sp)
            // Adaptive columns fit as many cells of at least 132dp as the width allows: a 600dp
            // screen leaves 556dp after the 22dp side padding, and (556 + 12) / (132 + 12) gives 3
            // columns.
            LazyVerticalGrid(
                GridCells.Adaptive(132.dp),
                Modifier.fillMaxSize().testTag("collection_grid"),
                contentPadding = PaddingValues(bottom = 24.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Keys are entry ids, so ids must be unique in the list, since a lazy grid rejects
                // a repeated key. Every card gets the TABLET layout, whatever the device.
                items(items, key = { it.id }) { entry ->
                    FlowHelper.PosterCard(entry, HomeViewModel.TABLET, false, { onItemClick(entry) }, { onToggleFavorite(entry.id) })
                }
            }
        }
    }
}
