/*
 * Shows the series catalogue as a poster grid filtered by a chosen category, with an optional
 * full-width resume row at its top. The category choice decides both the filtered list and whether
 * the resume row appears. Both rows draw PosterCard with the same progress map and watched set,
 * differing only in the click callback they pass. The category list and the filtered list are
 * remembered against their inputs, so they are recomputed only when the series list or the choice
 * changes.
 */
package app.series

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.iptv.MediaEntry
import app.movies.MovieFilters
import app.movies.PosterCard
import app.movies.progressOf

/**
 * The series route (AppScreenContent "series"): the series grid by category. [continueWatching] are the
 * series being watched (UiHelpers.buildRowList), shown first under "Reprendre la lecture", where a poster
 * resumes the series ([onResume]: the episode last watched); elsewhere a poster opens the series' seasons
 * and episodes ([onOpen]). [progress] is the watched share by id, [watchedIds] the series marked seen.
 */
@Composable
fun SeriesScreen(
    series: List<MediaEntry>,
    onOpen: (MediaEntry) -> Unit,
    onToggleFavorite: (MediaEntry) -> Unit,
    continueWatching: List<*>,
    onResume: (MediaEntry) -> Unit,
    progress: Map<*, *>,
    watchedIds: Set<*>,
    typeLabel: @Composable () -> Unit,
) {
    // rememberSaveable keeps the chosen category across configuration changes; it starts at ALL.
    val category = rememberSaveable { mutableStateOf(MovieFilters.ALL) }
    val categories = remember(series) { MovieFilters.categoryOptions(series) }
    val shown = remember(series, category.value) { series.filter { category.value == MovieFilters.ALL || it.category == category.value } }
    // Items that are not MediaEntry are dropped, since continueWatching is untyped.
    val resume = remember(continueWatching) { continueWatching.filterIsInstance<MediaEntry>() }
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        typeLabel()
        // The chips row appears only when there is more than one option.
        if (categories.size > 1) {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(categories) { name ->
                    FilterChip(selected = category.value == name, onClick = { category.value = name }, label = { Text(name) })
                }
            }
        }
        // Adaptive(150.dp) fits as many columns of at least 150 dp as the width allows.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(150.dp),
            modifier = Modifier.fillMaxSize().testTag("series_grid"),
            contentPadding = PaddingValues(bottom = 24.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The resume row shows only under ALL and only when something can be resumed, so
            // picking a category hides it.
            if (resume.isNotEmpty() && category.value == MovieFilters.ALL) {
                // maxLineSpan makes this item take the whole grid row, whatever the column count.
                item(span = { GridItemSpan(maxLineSpan) }) {
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text("Reprendre la lecture", style = MaterialTheme.typography.titleMedium)
                        LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                            // These posters have a fixed 150 dp width and resume through onResume;
                            // their keys carry a "resume_" prefix.
                            items(resume, key = { "resume_" + it.id }) { entry ->
                                PosterCard(entry, progressOf(progress, entry), entry.id in watchedIds, onResume, onToggleFavorite, Modifier.width(150.dp))
                            }
                        }
                    }
                }
            }
            // Grid keys are the bare ids, so ids in shown must be unique; these posters open
            // through onOpen.
            items(shown, key = { it.id }) { entry ->
                PosterCard(entry, progressOf(progress, entry), entry.id in watchedIds, onOpen, onToggleFavorite, Modifier)
            }
        }
    }
}
