/*
 * Draws one live group card for the live screen. The composable body closes over all the card data
 * and runs through its (Composer, Int) form with the caller's composer and changed set to 1, so
 * the caller's changed mask is not passed on.
 */
package app.catalog.screen

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.RemoteImage

/** The live screen's cards, called with the composer as ItemContent calls them. */
object ItemComposables {
    /**
     * A live group's card (ItemContent kind 0): [title] and [subtitle] over the group's first channel picture
     * ([image]), and the [count] of its channels; [width] by [height] dp, tagged [key], outlined when [selected].
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
    fun liveChannelCard(
        title: String, subtitle: String, count: Int, image: String?, selected: Boolean, key: String, width: Float,
        height: Float, onClick: Function0<Any?>, composer: Composer, changed: Int,
    ) {
        val body: @Composable () -> Unit = {
            Card(
                onClick = { onClick() },
                modifier = Modifier.size(width.dp, height.dp).testTag(key),
                border = if (selected) BorderStroke(2.dp, MaterialTheme.colorScheme.primary) else null,
            ) {
                // The Box fills the card so the picture and the text column share one area, with
                // the text drawn over the picture.
                Box(Modifier.fillMaxSize()) {
                    // A null or blank image draws nothing. Otherwise the picture is cropped to
                    // fill the card at 30% opacity.
                    if (!image.isNullOrBlank()) RemoteImage(image, null, Modifier.fillMaxSize().alpha(0.3f), ContentScale.Crop)
                    Column(Modifier.padding(14.dp).align(Alignment.BottomStart)) {
                        Text(title, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                        // LiveCategoryCatalog gives every group the subtitle "", so this line is
                        // skipped for its cards. A subtitle made of spaces would still be drawn.
                        if (subtitle.isNotEmpty()) Text(subtitle, maxLines = 1, overflow = TextOverflow.Ellipsis, color = Color.White.copy(alpha = 0.8f))
                        // The count uses labelMedium, and no maxLines limit applies to it.
                        Text(count.toString(), style = MaterialTheme.typography.labelMedium)
                    }
                }
            }
        }
        (body as (Composer, Int) -> Unit).invoke(composer, 1)
    }
}
