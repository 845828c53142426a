/*
 * Draws one horizontal lazy row of resume cards. invoke wraps the row in a composable body and
 * runs it with the composer it is given, so the row composes inside the caller's composition. One
 * EntryListLambda, built from the same view model, list, progress map and callbacks, draws every
 * index. ItemLabelMapper supplies each index's key and content type. The gap between cards is
 * 10.dp on the TELEVISION home and 14.dp otherwise.
 */
package ab

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.playback.EntryListLambda
import app.playback.HomeViewModel
import app.playback.ItemLabelMapper

/**
 * The row of "Continuer à regarder" (ScreenSectionLambda kind 0): one EntryListLambda card per resume entry
 * of [items], keyed as ItemLabelMapper keys them (kinds 1 and 2); [progress] is the watched time by playable id.
 * ScreenContentLambda3 mode 0 is this row in the sources, over FilterBarContent kind 1, which stay out.
 */
class ContinueWatchingRowLambda(
    private val home: HomeViewModel,
    private val items: List<*>,
    private val progress: Map<*, *>,
    private val onResume: (Any?) -> Unit,
    private val onLongPress: (Any?) -> Unit,
    private val isTv: Boolean,
) : (Composer, Int) -> Unit {
    /**
     * The casts only retype the values: items is read as List<Any?> and the ItemLabelMapper as an
     * index-to-key function, with no check of element types.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // The body is run with changed fixed at 1, so the changed value passed to invoke is not
        // used.
        val body: @Composable () -> Unit = {
            val list = items as List<Any?>
            LazyRow(
                Modifier.fillMaxWidth().testTag("home_row_continue"),
                contentPadding = PaddingValues(vertical = 3.dp),
                horizontalArrangement = Arrangement.spacedBy(if (home == HomeViewModel.TELEVISION) 10.dp else 14.dp),
            ) {
                // Made once per composition of the row content and shared by all indices, so every
                // card sees the same list and callbacks.
                val content = EntryListLambda(home, list, progress, onResume, onLongPress, isTv)
                // Keys come from ItemLabelMapper kind 1 and content types from kind 2. LazyRow
                // needs the keys to be unique, so two entries that map to the same key make it
                // throw.
                items(list.size, ItemLabelMapper(list, 1, false) as (Int) -> Any, ItemLabelMapper(list, 2, false)) { index ->
                    content.invoke(this, index, currentComposer, 0)
                }
            }
        }
        (body as (Composer, Int) -> Unit).invoke(composer, 1)
    }
}
