package app.details

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.iptv.MediaEntry
import app.player.SelectVersionAction
import app.titles.cleanTitle
import app.titles.displayTitle
import app.titles.formatResumeLabel
import app.titles.validRating
import app.ui.PosterPlaceholder
import app.ui.RemoteImage
import java.util.Locale

/**
 * The movie details route (MovieDetailScreen kind 0), the body MovieDetailBoxContent draws: the backdrop
 * dimmed under the poster, title, year, duration, genre and rating ("★ 7,2 / 10"), the description, play or
 * "Reprendre à …" when [positions] holds a position for the movie, "Ajouter/Retirer des favoris", and
 * "Choisir une version" when [versions] (the same film in other copies: findSameMovies) has more than one.
 * [onPlay] plays the movie (PlaybackViewModel.playItem, then the player), [onSelectVersion] shows another
 * copy. While [isLoading] the play button waits; [message] is the last playback error.
 */
@Composable
fun MovieDetailsContent(
    movie: MediaEntry?,
    onPlay: (MediaEntry) -> Unit,
    onToggleFavorite: (MediaEntry) -> Unit,
    onBack: () -> Unit,
    versions: List<MediaEntry>,
    onSelectVersion: (MediaEntry) -> Unit,
    positions: Map<String, Long>,
    isLoading: Boolean,
    message: String?,
) {
    Box(Modifier.fillMaxSize().background(Color.Black).testTag("movie_details")) {
        if (movie == null) {
            CircularProgressIndicator(Modifier.align(Alignment.Center))
            return@Box
        }
        val background = movie.backdrop ?: movie.image
        if (!background.isNullOrBlank()) {
            RemoteImage(background, null, Modifier.fillMaxSize().alpha(0.52f), ContentScale.Crop)
        }
        Box(Modifier.fillMaxSize().background(Brush.horizontalGradient(listOf(Color.Black.copy(alpha = 0.98f), Color.Black.copy(alpha = 0.35f)))))
        val picker = remember { mutableStateOf<Any?>(false) }
        BoxWithConstraints(Modifier.fillMaxSize()) {
            val compact = maxWidth < 700.dp
            val padding = if (maxWidth < 420.dp) 14.dp else if (compact) 20.dp else 48.dp
            Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = padding, vertical = 16.dp)) {
                TextButton(onClick = onBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    Text("Retour")
                }
                Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
                    if (!compact) {
                        Box(Modifier.width(220.dp).aspectRatio(2f / 3f).clip(RoundedCornerShape(12.dp))) {
                            val poster = movie.image
                            if (poster.isNullOrBlank()) PosterPlaceholder(Modifier.fillMaxSize(), 48.dp)
                            else RemoteImage(poster, movie.name, Modifier.fillMaxSize(), ContentScale.Crop)
                        }
                    }
                    Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                        Text(movie.cleanTitle(), style = MaterialTheme.typography.headlineMedium, color = Color.White)
                        val meta = listOfNotNull(
                            movie.releaseYear?.toString(), movie.duration, movie.subtitle ?: movie.category,
                            movie.validRating()?.let { "\u2605 ${String.format(Locale.FRANCE, "%.1f", it)} / 10" },
                        )
                        if (meta.isNotEmpty()) Text(meta.joinToString("  \u00b7  "), color = Color.White.copy(alpha = 0.8f))
                        Text(movie.description?.takeIf { it.isNotBlank() } ?: "Aucune description fournie pour ce film.", color = Color.White)
                        val position = positions[movie.id]?.takeIf { it > 0L }
                        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                            Button(onClick = { onPlay(movie) }, enabled = !isLoading, modifier = Modifier.testTag("movie_play")) {
                                Icon(Icons.Filled.PlayArrow, contentDescription = null)
                                Text(if (position != null) formatResumeLabel(position) else "Regarder")
                            }
                            OutlinedButton(onClick = { onToggleFavorite(movie) }) {
                                Icon(if (movie.isFavorite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder, contentDescription = null)
                                Text(if (movie.isFavorite) "Retirer des favoris" else "Ajouter aux favoris")
                            }
                            if (versions.size > 1) {
                                OutlinedButton(onClick = { picker.value = true }, modifier = Modifier.testTag("movie_versions")) {
                                    Text("Choisir une version")
                                }
                            }
                        }
                        if (isLoading) CircularProgressIndicator()
                        message?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                    }
                }
            }
        }
        if (picker.value == true) {
            AlertDialog(
                onDismissRequest = { picker.value = false },
                confirmButton = {},
                dismissButton = { TextButton(onClick = { picker.value = false }) { Text("Retour") } },
                title = { Text("Choisir une version") },
                text = {
                    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        for (version in versions) {
                            val label = version.displayTitle() + if (version.id == movie.id) " \u00b7 s\u00e9lectionn\u00e9e" else ""
                            val select = SelectVersionAction({ onSelectVersion(it as MediaEntry) }, version, picker)
                            Text(label, Modifier.fillMaxWidth().clickable { select() }.padding(12.dp).testTag("version_" + version.id))
                        }
                    }
                },
            )
        }
    }
}
