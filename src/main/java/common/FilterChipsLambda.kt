/*
 * Draws the history list's four filter chips as a Compose lambda object: invoke ignores its scope
 * and changed arguments and runs the composable Chips body with the caller's composer. Each Chip
 * is selected when its filter equals the filter fixed at construction. A tap only writes that
 * chip's filter name into the shared filterName state, so the selected chip moves only once a new
 * instance is built with the new filter.
 */
package common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.library.FavoriteListContent
import kotlin.jvm.internal.Lambda
import library.ui.LibraryFilter

/**
 * The history's filter chips (LibraryListContent, kind 2), an item of its list: all records, then movies, series
 * and TV with how many each holds; the chosen filter's chip is selected, a chip stores its filter's name.
 */
class FilterChipsLambda(
    @JvmField val compact: Boolean,
    @JvmField val movies: List<Any?>,
    @JvmField val series: List<Any?>,
    @JvmField val live: List<Any?>,
    @JvmField val filter: LibraryFilter,
    @JvmField val filterName: MutableState<Any?>,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : Lambda<Any?>(3), Function3<Any?, Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        // The cast to a composer-taking function lets plain code run the composable body inside
        // the caller's composition.
        val body: @Composable () -> Unit = { Chips() }
        (body as (Composer, Int) -> Unit).invoke(composer as Composer, 1)
        return Unit
    }

    @Composable
    private fun Chips() {
        Row(
            Modifier.fillMaxWidth().padding(vertical = if (compact) 4.dp else 8.dp),
            horizontalArrangement = Arrangement.spacedBy(if (compact) 6.dp else 10.dp),
        ) {
            // The first chip counts all three lists together, e.g. lists of 3, 2 and 5 items give
            // 10.
            Chip("Tous", movies.size + series.size + live.size, LibraryFilter.ALL)
            Chip("Films", movies.size, LibraryFilter.MOVIES)
            Chip("Séries", series.size, LibraryFilter.SERIES)
            Chip("TV", live.size, LibraryFilter.TV)
        }
    }

    @Composable
    private fun Chip(label: String, count: Int, chipFilter: LibraryFilter) {
        FavoriteListContent.HistoryFilterChip(
            label, count, filter == chipFilter, Modifier.testTag("history_filter_" + chipFilter.name),
            { filterName.value = chipFilter.name }, currentComposer, 0,
        )
    }
}
