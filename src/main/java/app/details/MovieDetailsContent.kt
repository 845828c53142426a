/*
 * Lays out one movie's details over a black full-screen box: a spinner until the movie arrives,
 * then a body that MovieDetailBoxContent builds from the callbacks and labels computed here, then
 * an optional dialog listing the versions. The picker flag is handed to the body and to each
 * version row, and the dialog is shown only while that flag holds true.
 */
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
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.focus.FocusRequester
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
import app.player.MovieDetailBoxContent
import app.player.SelectVersionAction
import app.player.VersionPickerContent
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
 * "N versions · …" when [versions] (the same film in other copies: findSameMovies) has more than one, which opens
 * "Choisir une version".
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
    // The tag lets UI tests find the screen, and the black background stays under both the spinner
    // and the body.
    Box(Modifier.fillMaxSize().background(Color.Black).testTag("movie_details")) {
        // Returning from the Box lambda before any remember call means the picker state and the
        // focus requester are created only once a movie is present. Until then only the centred
        // spinner is drawn.
        if (movie == null) {
            CircularProgressIndicator(Modifier.align(Alignment.Center))
            return@Box
        }
        // The state is typed Any? but holds a Boolean. The dialog below checks for true, so any
        // other value keeps it closed.
        val picker = remember { mutableStateOf<Any?>(false) }
        val focus = remember { FocusRequester() }
        // A saved position of zero or less counts as none. For example, 0 gives "Regarder", while
        // 95000 gives formatResumeLabel(95000).
        val position = positions[movie.id]?.takeIf { it > 0L }
        val playLabel = if (position != null) formatResumeLabel(position) else "Regarder"
        // The body: backdrop, poster, title, meta line, description, versions, play and favourite buttons.
        val body = MovieDetailBoxContent(movie, onBack, versions, movie, message, playLabel, onPlay, focus, isLoading, onToggleFavorite, picker)
        // The body is a lambda object called directly with the BoxWithConstraints scope, the
        // current composer and change flags of 0.
        BoxWithConstraints(Modifier.fillMaxSize()) { body(this, currentComposer, 0) }
        // The play button takes the focus when a movie opens (the D-pad starts there).
        LaunchedEffect(movie.id) { focus.requestFocus() }
        // Tapping outside the dialog and pressing its back button both set the flag to false,
        // which removes the dialog on the next composition.
        if (picker.value == true) {
            AlertDialog(
                onDismissRequest = { picker.value = false },
                confirmButton = {},
                dismissButton = { TextButton(onClick = { picker.value = false }, content = { (VersionPickerContent.backContent as @Composable () -> Unit)() }) },
                title = VersionPickerContent.chooseVersionContent as @Composable () -> Unit,
                text = {
                    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        // Every version is listed, including the one currently on screen.
                        for (version in versions) {
                            // The current copy is found by id, not by title, so two versions with
                            // the same title still differ by this suffix.
                            val label = version.displayTitle() + if (version.id == movie.id) " \u00b7 s\u00e9lectionn\u00e9e" else ""
                            // SelectVersionAction receives the callback, the chosen version and
                            // the picker state together. The callback casts what it is given back
                            // to MediaEntry.
                            val select = SelectVersionAction({ onSelectVersion(it as MediaEntry) }, version, picker)
                            // Each row is tagged with its version id for tests, and the whole
                            // padded width of the row takes the click.
                            Text(label, Modifier.fillMaxWidth().clickable { select() }.padding(12.dp).testTag("version_" + version.id))
                        }
                    }
                },
            )
        }
    }
}
