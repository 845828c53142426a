package app.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Movie
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import coil3.compose.AsyncImage

/** An image loaded from the provider's URL (posters, backdrops) through the app's image loader. */
@Composable
fun RemoteImage(url: String, contentDescription: String?, modifier: Modifier, contentScale: ContentScale) {
    AsyncImage(model = url, contentDescription = contentDescription, modifier = modifier, contentScale = contentScale)
}

/** What stands where an entry has no image: a film icon of [size] on a dark tile. */
@Composable
fun PosterPlaceholder(modifier: Modifier, size: Dp) {
    Box(modifier.background(Color(0xFF1C1C1F)), contentAlignment = Alignment.Center) {
        Icon(Icons.Rounded.Movie, contentDescription = null, modifier = Modifier.size(size), tint = Color(0xFF5A5A60))
    }
}

/** A banner's click (OK, tap) and long click (long press). */
@OptIn(ExperimentalFoundationApi::class)
fun Modifier.bannerClickable(onClick: () -> Unit, onLongClick: () -> Unit): Modifier =
    combinedClickable(onLongClick = onLongClick, onClick = onClick)
