/*
 * Builds, for one pager index, a banner page whose entry is read from the current value of
 * releaseItemsState, so the index must be within that list when the page composes. The two click
 * lambdas are remembered, keyed on the callback and the entry, so they are rebuilt only when one
 * of those changes. They are both handed to bannerClickable on the outer Box, which makes the
 * whole page the click target. Layers are drawn in order: background or placeholder, dark
 * gradient, optional poster, then the text column on top. sortieNumber picks the label, and
 * containerHeight switches the text between compact and full sizes.
 */
package app.playback

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.iptv.ContentType
import app.iptv.MediaEntry
import app.titles.cleanTitle
import app.titles.validRating
import app.playback.ReleaseYearFilters
import app.ui.PosterPlaceholder
import app.ui.RemoteImage
import app.ui.bannerClickable
import java.util.Locale

// Page du carrousel des sorties : visuel plein cadre assombri par un dégradé, affiche à droite
// quand elle existe, et à gauche le type, le titre, les infos, le synopsis et l'invite "Regarder".
internal fun ReleaseBannerPage(
    onBannerClick: (MediaEntry) -> Unit,
    onDetailsClick: (MediaEntry) -> Unit,
    releaseItemsState: State<List<MediaEntry>>,
    sortieNumber: Int,
    containerHeight: Dp
): @Composable PagerScope.(Int) -> Unit = { index ->
    val entry = releaseItemsState.value[index]
    val image = entry.image
    val releaseOnBannerClick = remember<() -> Unit>(onBannerClick, entry) {
        { onBannerClick(entry) }
    }
    val releaseOnDetailsClick = remember<() -> Unit>(onDetailsClick, entry) {
        { onDetailsClick(entry) }
    }
    Box(
        Modifier.fillMaxSize()
            .testTag("release_banner_" + entry.id)
            .bannerClickable(releaseOnBannerClick, releaseOnDetailsClick),
        contentAlignment = Alignment.TopStart
    ) {
        // Le fond préfère le visuel large, sinon l'affiche.
        val background = entry.backdrop ?: image
        // A backdrop that is non-null but blank is not replaced by the poster, because the elvis
        // above only falls back on null, so this branch then shows the placeholder.
        if (background != null && !background.isBlank()) {
            // Crop fills the whole page and trims overflowing edges, and the null description
            // leaves this layer without an accessible label.
            RemoteImage(background, null, Modifier.fillMaxSize(), ContentScale.Crop)
        } else {
            PosterPlaceholder(Modifier.align(Alignment.CenterEnd).padding(24.dp), 64.dp)
        }
        // Drawn after the background, the left-to-right fade from 0.97 to 0.12 alpha darkens the
        // text side most while letting the right side of the image show.
        Box(
            Modifier.fillMaxSize().background(
                Brush.horizontalGradient(
                    listOf(
                        Color.Black.copy(alpha = 0.97f),
                        Color.Black.copy(alpha = 0.82f),
                        Color.Black.copy(alpha = 0.45f),
                        Color.Black.copy(alpha = 0.12f)
                    )
                )
            )
        )
        // This uses the same non-blank test as the column width below, so with a poster the text
        // takes 0.66 of the width beside the poster's 0.28, and without one it widens to 0.88.
        if (image != null && !image.isBlank()) {
            RemoteImage(
                image,
                "Affiche de " + entry.cleanTitle(),
                Modifier.align(Alignment.CenterEnd)
                    .fillMaxWidth(0.28f)
                    .fillMaxHeight(0.92f)
                    .padding(end = 14.dp),
                ContentScale.Fit
            )
        }
        Column(
            Modifier.align(Alignment.CenterStart)
                .fillMaxWidth(if (image != null && !image.isBlank()) 0.66f else 0.88f)
                .padding(horizontal = 22.dp, vertical = 18.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Every type other than SERIES is labelled as a film.
            val kind = if (entry.type == ContentType.SERIES) "SÉRIE" else "FILM"
            val releaseYear = ReleaseYearFilters.releaseYear(entry)
            // With sortieNumber 2024, an entry from 2024 reads "SÉRIE · SORTIE 2024", while one
            // from 2023 or with no year reads "SÉRIE · À DÉCOUVRIR".
            val label = if (releaseYear != null && releaseYear == sortieNumber) {
                "$kind · SORTIE $sortieNumber"
            } else {
                "$kind · À DÉCOUVRIR"
            }
            Text(label, color = Color(0xFFF8B8BB), fontSize = 12.sp, fontWeight = FontWeight.ExtraBold)
            // At 200.dp the title uses 24sp and the synopsis 2 lines at 12sp, and at 240.dp they
            // use 32sp and 4 lines at 14sp.
            val compact = containerHeight < 220.dp
            Text(
                entry.cleanTitle(),
                color = Color.White,
                fontSize = if (compact) 24.sp else 32.sp,
                fontWeight = FontWeight.ExtraBold,
                lineHeight = if (compact) 28.sp else 36.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                // This repeats the call made for the label, and each missing piece (year, rating
                // or genre) is simply left out of the row.
                val year = ReleaseYearFilters.releaseYear(entry)
                if (year != null) {
                    Text(year.toString(), color = Color.LightGray, fontSize = 13.sp)
                }
                val rating = entry.validRating()
                if (rating != null) {
                    // Locale.FRANCE gives a comma decimal separator, so a rating of 7.46 displays
                    // as "★ 7,5 / 10".
                    Text(
                        String.format(Locale.FRANCE, "★ %.1f / 10", rating.toDouble()),
                        color = Color.White,
                        fontSize = 13.sp
                    )
                }
                // A blank category is treated like a missing one and hides the genre.
                val genre = entry.category?.takeUnless { it.isBlank() }
                if (genre != null) {
                    Text(genre, color = Color.LightGray, fontSize = 13.sp)
                }
            }
            // A missing or blank description shows the fixed message.
            val synopsis = entry.description?.takeUnless { it.isBlank() }
                ?: "Synopsis indisponible pour ce contenu."
            Text(
                synopsis,
                color = Color(0xFFD6D6D6),
                fontSize = if (compact) 12.sp else 14.sp,
                lineHeight = if (compact) 16.sp else 19.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = if (compact) 2 else 4
            )
            // This prompt has no handler of its own, so activation goes through the
            // bannerClickable on the outer Box.
            Text("Regarder →", color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
        }
    }
}
