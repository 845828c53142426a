/*
 * Builds the movie catalogue screen. MovieFilters derives each filter's options from the movie
 * list and filters that list. MoviesScreen keeps the four selections in saveable state and
 * recomputes the shown movies when a selection or the list changes, MovieFilterBar edits those
 * same states, and PosterCard draws each movie. The resume row sits above the grid only while no
 * filter is set, and the progress and watched marks come from collections keyed by movie id.
 */
package app.movies

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.catalog.screen.resetFilters
import app.iptv.MediaEntry
import app.titles.cleanTitle
import app.titles.findQualityTag
import app.titles.getQuality
import app.titles.getYear
import app.ui.PosterPlaceholder
import app.ui.RemoteImage
import components.FilterDropdown

/**
 * The movie grid's filters. Each filter holds one of its options or its "all" label, the labels
 * resetFilters (app/catalog/screen/FilterResetAction.kt) writes back; the category holds a category or
 * "Tous".
 */
object MovieFilters {
    /**
     * Each "all" label is also a real option value: filter states start at it, and apply and
     * isFiltered compare against it.
     */
    const val ALL_LANGUAGES = "Toutes langues"
    const val ALL_YEARS = "Toutes années"
    const val ALL_QUALITIES = "Toutes qualités"
    const val ALL = "Tous"

    /** The language tag of a title (FR, VOSTFR, MULTI…), null when its name carries none. */
    fun language(entry: MediaEntry): String? = entry.findQualityTag()

    /**
     * Only titles with a tag contribute, and duplicates collapse before sorting. For example, tags
     * MULTI, FR, FR give [Toutes langues, FR, MULTI].
     */
    fun languageOptions(movies: List<MediaEntry>): List<String> =
        listOf(ALL_LANGUAGES) + movies.mapNotNull { language(it) }.distinct().sorted()

    /** The years present, newest first, after the "all" label (as the search screen's year filter). */
    fun yearOptions(movies: List<MediaEntry>): List<String> =
        listOf(ALL_YEARS) + movies.mapNotNull { it.getYear() }.distinct().sortedDescending().map { it.toString() }

    /**
     * Follows the same pattern as languageOptions: the distinct getQuality values, sorted as
     * strings, come after the "all" label.
     */
    fun qualityOptions(movies: List<MediaEntry>): List<String> =
        listOf(ALL_QUALITIES) + movies.mapNotNull { it.getQuality() }.distinct().sorted()

    /**
     * Null and blank categories are dropped, and unlike the other lists, categories keep their
     * first-seen order instead of being sorted.
     */
    fun categoryOptions(movies: List<MediaEntry>): List<String> =
        listOf(ALL) + movies.mapNotNull { it.category?.takeIf { c -> c.isNotBlank() } }.distinct()

    /** The movies every filter lets through; an "all" label lets everything through. */
    fun apply(movies: List<MediaEntry>, language: String, year: String, quality: String, category: String): List<MediaEntry> =
        movies.filter { movie ->
            (language == ALL_LANGUAGES || language(movie) == language) &&
                (year == ALL_YEARS || movie.getYear()?.toString() == year) &&
                (quality == ALL_QUALITIES || movie.getQuality() == quality) &&
                (category == ALL || movie.category == category)
        }

    /**
     * Returns true as soon as any one filter leaves its "all" label. MoviesScreen uses it to hide
     * the resume row, and MovieFilterBar to show the reset button.
     */
    fun isFiltered(language: String, year: String, quality: String, category: String): Boolean =
        language != ALL_LANGUAGES || year != ALL_YEARS || quality != ALL_QUALITIES || category != ALL
}

/**
 * The movies route (AppScreenContent "movies"): the movie grid with its language, year and quality filters
 * and its categories. [continueWatching] are the movies being watched (UiHelpers.buildRowList), shown first
 * under "Reprendre la lecture"; [progress] the watched share of a movie by id (UiHelpers.buildItemMap);
 * [watchedIds] the movies seen to the end. A poster opens the movie ([onOpen]: its details); the heart
 * toggles the favourite. [typeLabel] is the screen's header.
 */
@Composable
fun MoviesScreen(
    movies: List<MediaEntry>,
    onOpen: (MediaEntry) -> Unit,
    onToggleFavorite: (MediaEntry) -> Unit,
    continueWatching: List<*>,
    progress: Map<*, *>,
    watchedIds: Set<*>,
    typeLabel: @Composable () -> Unit,
) {
    // rememberSaveable keeps each selection across configuration changes. A saved value is not
    // checked against the current options, so if its option disappears from a new list, that
    // filter matches nothing until it is changed or reset.
    val language = rememberSaveable { mutableStateOf(MovieFilters.ALL_LANGUAGES) }
    val year = rememberSaveable { mutableStateOf(MovieFilters.ALL_YEARS) }
    val quality = rememberSaveable { mutableStateOf(MovieFilters.ALL_QUALITIES) }
    val category = rememberSaveable { mutableStateOf(MovieFilters.ALL) }
    // The filtering is keyed on the list and all four values, so it reruns only when one of them
    // changes, not on every recomposition.
    val shown = remember(movies, language.value, year.value, quality.value, category.value) {
        MovieFilters.apply(movies, language.value, year.value, quality.value, category.value)
    }
    // continueWatching is untyped; any element that is not a MediaEntry is dropped.
    val resume = remember(continueWatching) { continueWatching.filterIsInstance<MediaEntry>() }
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        typeLabel()
        // The bar receives the state holders themselves, so its dropdowns and chips write straight
        // into the values this screen filters by.
        MovieFilterBar(movies, language, year, quality, category)
        // Adaptive columns fit as many cells of at least 150 dp as the width allows. For example,
        // a 500 dp grid with 12 dp spacing gets (500 + 12) / (150 + 12) = 3 columns.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(150.dp),
            modifier = Modifier.fillMaxSize().testTag("movies_grid"),
            contentPadding = PaddingValues(bottom = 24.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The resume row appears only above the full, unfiltered grid, so it never shows
            // movies the active filters would hide.
            if (resume.isNotEmpty() && !MovieFilters.isFiltered(language.value, year.value, quality.value, category.value)) {
                // Spanning maxLineSpan makes the resume section take a whole grid line instead of
                // one cell.
                item(span = { androidx.compose.foundation.lazy.grid.GridItemSpan(maxLineSpan) }) {
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text("Reprendre la lecture", style = MaterialTheme.typography.titleMedium)
                        LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                            // Ids must be unique within continueWatching, because lazy layouts
                            // reject duplicate keys. These cards get a fixed 150 dp width, since a
                            // row has no cell width to fill.
                            items(resume, key = { "resume_" + it.id }) { movie ->
                                PosterCard(movie, progressOf(progress, movie), movie.id in watchedIds, onOpen, onToggleFavorite, Modifier.width(150.dp))
                            }
                        }
                    }
                }
            }
            // Grid keys are plain movie ids, so shown must not hold two movies with the same id;
            // grid cards take their cell's width.
            items(shown, key = { it.id }) { movie ->
                PosterCard(movie, progressOf(progress, movie), movie.id in watchedIds, onOpen, onToggleFavorite, Modifier)
            }
        }
    }
}

/** Language, year and quality dropdowns, the reset chip once a filter is set, then the categories. */
@Composable
internal fun MovieFilterBar(
    movies: List<MediaEntry>,
    language: MutableState<String>,
    year: MutableState<String>,
    quality: MutableState<String>,
    category: MutableState<String>,
) {
    // Options depend only on the full list and not on the current selections, so choosing one
    // filter never narrows another filter's options.
    val languages = remember(movies) { MovieFilters.languageOptions(movies) }
    val years = remember(movies) { MovieFilters.yearOptions(movies) }
    val qualities = remember(movies) { MovieFilters.qualityOptions(movies) }
    val categories = remember(movies) { MovieFilters.categoryOptions(movies) }
    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        item { FilterDropdown(language.value, languages, { language.value = it }) }
        item { FilterDropdown(year.value, years, { year.value = it }) }
        item { FilterDropdown(quality.value, qualities, { quality.value = it }) }
        // The reset button exists only while something is filtered. resetFilters writes the "all"
        // labels back into the four states, which removes the button on the next composition.
        if (MovieFilters.isFiltered(language.value, year.value, quality.value, category.value)) {
            item {
                IconButton(onClick = { resetFilters(language, year, quality, category) }, modifier = Modifier.testTag("filters_reset")) {
                    Icon(Icons.Filled.Close, contentDescription = null)
                }
            }
        }
    }
    // The category row is hidden when the list holds only "Tous", that is, when no movie has a
    // non-blank category.
    if (categories.size > 1) {
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Tapping a chip sets that category; tapping the chip that is already selected keeps
            // it selected rather than clearing it.
            items(categories) { name ->
                FilterChip(selected = category.value == name, onClick = { category.value = name }, label = { Text(name) })
            }
        }
    }
}

/** The watched share of [movie] (0..1) as the shell's progress map gives it, null when it has none. */
internal fun progressOf(progress: Map<*, *>, movie: MediaEntry): Float? =
    (progress[movie.id] as? Number)?.toFloat()?.takeIf { it > 0f }?.coerceAtMost(1f)

/** A poster of the grid: its image, title and year, the watched share or mark, and the favourite heart. */
@Composable
internal fun PosterCard(
    movie: MediaEntry,
    progress: Float?,
    watched: Boolean,
    onOpen: (MediaEntry) -> Unit,
    onToggleFavorite: (MediaEntry) -> Unit,
    modifier: Modifier,
) {
    // The whole card opens the movie. The heart button inside handles its own taps, so toggling
    // the favourite does not also open the movie.
    Column(modifier.clickable { onOpen(movie) }.testTag("poster_" + movie.id), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // The box has a 2:3 poster shape. The image, heart, watched mark and progress bar are
        // layered inside it in that order, with later ones drawn on top.
        Box(Modifier.fillMaxWidth().aspectRatio(2f / 3f).clip(RoundedCornerShape(10.dp))) {
            val image = movie.image
            // A null or blank image URL shows the 40 dp placeholder instead of loading from the
            // network.
            if (image.isNullOrBlank()) PosterPlaceholder(Modifier.fillMaxSize(), 40.dp)
            else RemoteImage(image, movie.name, Modifier.fillMaxSize(), ContentScale.Crop)
            IconButton(onClick = { onToggleFavorite(movie) }, modifier = Modifier.align(Alignment.TopEnd)) {
                Icon(if (movie.isFavorite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder, contentDescription = null)
            }
            // The watched mark and the progress bar are independent, so a movie can show both.
            if (watched) {
                Icon(Icons.Filled.CheckCircle, contentDescription = null, modifier = Modifier.align(Alignment.TopStart).padding(8.dp))
            }
            if (progress != null) {
                // progressOf has already limited the value to the range (0, 1], so a zero or
                // missing share shows no bar at all.
                LinearProgressIndicator(progress = { progress }, modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter))
            }
        }
        // The cleaned title is cut to two lines; the year row below stays empty when getYear finds
        // no year.
        Text(movie.cleanTitle(), maxLines = 2, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyMedium)
        Row { movie.getYear()?.let { Text(it.toString(), style = MaterialTheme.typography.bodySmall) } }
    }
}
