/*
 * Draws a horizontal LazyRow of search hits spaced 12 dp apart. The row's content is a
 * LazyRowKeyHandler built from the hits, the enabled flag and onSelect, cast to a list-scope
 * builder. Being plain code rather than composable, it wraps the row in a composable lambda and
 * runs that with the given composer; changed is not passed on.
 */
package components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.playback.LazyRowKeyHandler

/**
 * The search screen's programme hits, as app.search.ListSectionLambda calls it with an explicit composer: a row of
 * LazyRowKeyHandler kind 1 (ContentLambda mode 1 draws each hit); a tap hands the hit to [onSelect].
 */
@Suppress("UNCHECKED_CAST")
fun SettingsPanel(hits: List<*>, enabled: Boolean, onSelect: (Any?) -> Unit, composer: Composer, changed: Int) {
    val body: @Composable () -> Unit = {
        LazyRow(
            Modifier.fillMaxWidth().testTag("search_programmes"),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            content = LazyRowKeyHandler(hits, enabled, onSelect as (Any?) -> Any?) as LazyListScope.() -> Unit,
        )
    }
    (body as (Composer, Int) -> Unit).invoke(composer, 1)
}
