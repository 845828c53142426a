/*
 * Draws one home rail by building a composable body and running it with the composer its caller
 * passes in. The body is a column: a header row, where the title takes the free width and a
 * TextButton holds ViewAllButton, then the row drawn by content.
 */
package app.catalog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.playback.HomeViewModel
import app.playback.ViewAllButton

/**
 * A home rail (CatalogRowItem): its title with "Voir tout" ([onShowAll]) on the right, then the row [content]
 * draws. Called with an explicit composer, as the merged lambdas do.
 */
@Suppress("UNCHECKED_CAST")
fun RowTextItem(
    title: String,
    key: String,
    layout: HomeViewModel,
    onShowAll: () -> Unit,
    content: Function2<Composer, Int, Any?>,
    composer: Composer,
    changed: Int,
) {
    // Test tags include key, so each rail on the home screen gets its own home_section_ and
    // see_all_ tags.
    val body: @Composable () -> Unit = {
        Column(Modifier.fillMaxWidth().testTag("home_section_$key"), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // The title is 18sp in the TELEVISION layout and 20sp in every other layout.
                Text(
                    title,
                    Modifier.weight(1f),
                    color = Color.White,
                    fontSize = if (layout == HomeViewModel.TELEVISION) 18.sp else 20.sp,
                    fontWeight = FontWeight.Bold,
                )
                TextButton(onShowAll, Modifier.testTag("see_all_$key")) { ViewAllButton() }
            }
            // content is called with the body's own currentComposer, so it is composed as a child
            // of this column, below the header.
            content.invoke(currentComposer, 0)
        }
    }
    (body as (Composer, Int) -> Unit).invoke(composer, 1)
}
