/*
 * Draws a tappable list whose rows a caller supplies, for callers that pass the composer and
 * changed flags themselves. Selection is read from selected by equality, and a tap only reports
 * the entry through onSelect, so the list keeps no selection state of its own.
 */
package app.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** A list to pick from, as ContentLambda3 kind 3 calls it with the composer and its changed flags. */
object SelectionLists {
    /**
     * One row per entry of [items], drawn by [itemContent] (entry, composer, changed); the entries also in
     * [selected] are marked, and a tap hands the entry to [onSelect].
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun SelectionList(items: List<*>, selected: List<*>, onSelect: Function1<*, *>, itemContent: Function3<*, *, *, *>, composer: Composer, changed: Int) {
        // A no-argument composable lambda is invoked with the composer and changed flags, which
        // lets the last line run it inside the caller's composition.
        val body: @Composable () -> Unit = {
            Column(Modifier.fillMaxWidth()) {
                // Equal entries in items each get their own row, and all of them are marked when
                // one is in selected.
                items.forEach { item ->
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .background(if (item in selected) Color(0x33FFFFFF) else Color.Transparent)
                            .clickable { (onSelect as (Any?) -> Unit).invoke(item) },
                    ) {
                        (itemContent as Function3<Any?, Composer, Int, Any?>).invoke(item, currentComposer, 0)
                    }
                }
            }
        }
        (body as Function2<Composer, Int, Any?>).invoke(composer, changed)
    }
}
