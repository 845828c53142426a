/*
 * Draws the details of one series and lets the user play its episodes. SeriesDetailsContent picks
 * a spinner, the loaded body or an error box by the runtime type of its state. SeriesDetailsBody
 * then builds one LazyColumn: its resume button comes from resumeEpisode, and its episode rows
 * come from the season the chips picked. Both read the same positions map, keyed "episode_<id>"
 * through episodePosition, so an episode whose kept position is 0 or missing is skipped for
 * resuming and draws no bar. EpisodeRow sizes that bar from durationMs, which turns the provider's
 * duration text into milliseconds.
 */
package app.series

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.ui.series.BackToSeriesLambda
import app.ui.series.ItemContentLambda
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.mutableStateOf
import app.catalog.screen.ListBuilder
import app.iptv.Season
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.iptv.Episode
import app.iptv.SeriesDetails
import app.ui.RemoteImage
import java.util.Locale

/** "S01 · E03", an episode's place in its series. */
fun episodeLabel(episode: Episode): String =
    String.format(Locale.ROOT, "S%02d \u00b7 E%02d", episode.seasonNumber, episode.episodeNumber)

/** The position kept for an episode: the player keeps it under the session's id, "episode_<id>". */
fun episodePosition(positions: Map<String, Long>, episode: Episode): Long? =
    positions["episode_" + episode.id]?.takeIf { it > 0L }

/**
 * The episode "Reprendre la lecture" plays: the last one, in season and episode order, with a position
 * kept; null when none has one.
 */
fun resumeEpisode(details: SeriesDetails, positions: Map<String, Long>): Episode? =
    details.seasons.flatMap { it.episodes }.lastOrNull { episodePosition(positions, it) != null }

/**
 * The series details route (SeriesDetailScreen): [state] is the view model's series state, the series'
 * SeriesDetails from the provider (get_series_info), the error text when they could not be loaded, null
 * while they load. It shows the series (cover, summary), "Reprendre la lecture" when an episode has a
 * position, then "Saisons / épisodes": the seasons and the chosen season's episodes. An episode plays
 * through [onPlayEpisode]; [onRetry] loads the series again; [title] is the series' name in the catalogue.
 */
@Composable
fun SeriesDetailsContent(
    state: Any?,
    onPlayEpisode: (SeriesDetails, Episode) -> Unit,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    positions: Map<String, Long>,
    title: String?,
) {
    Box(Modifier.fillMaxSize().background(Color.Black).testTag("series_details")) {
        // Any non-null value that is not SeriesDetails is taken as the error.
        when (state) {
            null -> CircularProgressIndicator(Modifier.align(Alignment.Center))
            is SeriesDetails -> SeriesDetailsBody(state, onPlayEpisode, onBack, positions, title)
            else -> Column(Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                // The error is shown through toString, so a String error appears exactly as
                // written.
                Text(state.toString(), color = Color.White)
                Row {
                    TextButton(onClick = onBack) { Text("Retour aux s\u00e9ries") }
                    Button(onClick = onRetry) { Text("R\u00e9essayer") }
                }
            }
        }
    }
}

/** The loaded series (its restart lambda is app/ui/series/ParamsForwardLambda.kt). */
@Composable
fun SeriesDetailsBody(
    details: SeriesDetails,
    onPlayEpisode: (SeriesDetails, Episode) -> Unit,
    onBack: () -> Unit,
    positions: Map<String, Long>,
    title: String?,
) {
    // The backdrop is preferred over the cover; a null or blank result draws no image.
    val background = details.backdrop ?: details.cover
    // Emitted first inside the Box, so it lies under the list, drawn at 35% opacity.
    if (!background.isNullOrBlank()) RemoteImage(background, null, Modifier.fillMaxSize().alpha(0.35f), ContentScale.Crop)
    // The chosen season's number, which the season chips (ListBuilder kind 1) set; they clear seasonState.
    val seasonNumber = remember(details.id) { mutableIntStateOf(details.seasons.firstOrNull()?.number ?: 0) }
    // Keyed by the series id like seasonNumber, so both start over when another series is shown.
    val seasonState = remember(details.id) { mutableStateOf<Season?>(null) }
    // A number that matches no season falls back to the first. With seasons 1 and 2 and a number
    // of 3, season 1 is listed; with no seasons this is null and no episode rows appear.
    val season = details.seasons.firstOrNull { it.number == seasonNumber.intValue } ?: details.seasons.firstOrNull()
    LazyColumn(Modifier.fillMaxSize().padding(horizontal = 24.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        item {
            TextButton(onClick = onBack) {
                BackToSeriesLambda(currentComposer, 0)
                Text("Retour aux s\u00e9ries")
            }
        }
        // The catalogue name, when given, is preferred over the provider's title.
        item { Text(title ?: details.title, style = MaterialTheme.typography.headlineMedium, color = Color.White) }
        item {
            // Year and rating are each left out when null. The rating uses the French locale, so
            // year 2019 and rating 8.0 give "2019  ·  ★ 8,0 / 10".
            val meta = listOfNotNull(details.releaseYear?.toString(), details.rating?.let { "\u2605 ${String.format(Locale.FRANCE, "%.1f", it)} / 10" })
            if (meta.isNotEmpty()) Text(meta.joinToString("  \u00b7  "), color = Color.White.copy(alpha = 0.8f))
        }
        item { Text(details.summary?.takeIf { it.isNotBlank() } ?: "Aucune description n\u2019est fournie pour ce contenu.", color = Color.White) }
        // Recomputed on each composition from positions, so the button follows new positions
        // without state of its own.
        val resume = resumeEpisode(details, positions)
        resume?.let { episode ->
            item {
                // Plays through the same callback as a tapped row, so both start the episode the
                // same way.
                Button(onClick = { onPlayEpisode(details, episode) }, modifier = Modifier.testTag("series_resume")) {
                    Icon(Icons.Filled.PlayArrow, contentDescription = null)
                    Text("Reprendre la lecture")
                }
            }
        }
        item { Text("Saisons / \u00e9pisodes", style = MaterialTheme.typography.titleMedium, color = Color.White) }
        // The chips get the shared seasonNumber state; when one sets it, this body recomposes and
        // the season lookup above yields the new episodes.
        @Suppress("UNCHECKED_CAST")
        item { LazyRow(horizontalArrangement = Arrangement.spacedBy(9.dp), content = ListBuilder(details, seasonNumber, seasonState, false, false) as LazyListScope.() -> Unit) }
        // Rows are keyed by episode id, which must be unique within a season because LazyColumn
        // rejects duplicate keys. A missing position passes 0, which draws no bar, and the row
        // equal to resume is highlighted.
        items(season?.episodes.orEmpty(), key = { it.id }) { episode ->
            EpisodeRow(
                episode, episodeLabel(episode) + "  \u00b7  " + episode.title, true, episode == resume,
                Modifier.fillMaxWidth().testTag("episode_" + episode.id), episodePosition(positions, episode) ?: 0L,
            ) { onPlayEpisode(details, episode) }
        }
        item(content = ItemContentLambda as @Composable LazyItemScope.() -> Unit)
    }
}

/**
 * An episode of the chosen season (its restart lambda is app/ui/series/SeriesDetailsLambda.kt): [label], the
 * summary and, when a position is kept ([positionMs] above 0), the share watched. [selected] marks the episode
 * "Reprendre la lecture" plays; a row that is not [enabled] can't be clicked.
 */
@Composable
fun EpisodeRow(
    episode: Episode,
    label: String,
    enabled: Boolean,
    selected: Boolean,
    modifier: Modifier,
    positionMs: Long,
    onClick: () -> Unit,
) {
    // clickable comes before padding, so the padded margin is part of the touch area; enabled
    // false only stops clicks.
    Column(modifier.clickable(enabled = enabled, onClick = onClick).padding(vertical = 6.dp)) {
        Text(label, color = if (selected) MaterialTheme.colorScheme.primary else Color.White, style = MaterialTheme.typography.titleSmall)
        episode.summary?.let { Text(it, color = Color.White.copy(alpha = 0.8f), maxLines = 2, overflow = TextOverflow.Ellipsis) }
        val durationMs = episode.duration?.let { durationMs(it) }
        // Drawn only when both values are positive: 1_350_000 ms watched of "00:45:00" (2_700_000
        // ms) gives a bar at 0.5.
        if (positionMs > 0L && durationMs != null && durationMs > 0) {
            // A position beyond the duration is held at a full bar by coerceIn.
            LinearProgressIndicator(progress = { (positionMs.toFloat() / durationMs).coerceIn(0f, 1f) }, modifier = Modifier.fillMaxWidth())
        }
    }
}

/** An episode's duration as the provider writes it ("00:45:00", or seconds), in ms. */
private fun durationMs(text: String): Long? {
    // Each colon-separated part is trimmed and parsed. The return inside map leaves durationMs
    // itself, so one unparsable part, or an empty text, gives null.
    val parts = text.split(':').map { it.trim().toLongOrNull() ?: return null }
    // Parts are read as base-60 digits: "00:45:00" gives ((0*60+0)*60+45)*60+0 = 2700 s, so
    // 2_700_000 ms, and a plain "2700" gives the same.
    return parts.fold(0L) { total, part -> total * 60 + part } * 1000
}
