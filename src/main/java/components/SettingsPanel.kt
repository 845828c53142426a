package components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.iptv.ProgramSearchHit
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The search screen's programme hits, as app.search.ListSectionLambda calls it with an explicit composer: each
 * hit's title, then its start time and channel; a tap hands the hit to [onSelect] while [enabled].
 */
@Suppress("UNCHECKED_CAST")
fun SettingsPanel(hits: List<*>, enabled: Boolean, onSelect: (Any?) -> Unit, composer: Composer, changed: Int) {
    val body: @Composable () -> Unit = {
        val hours = SimpleDateFormat("HH:mm", Locale.FRANCE)
        Column {
            for (hit in hits as List<ProgramSearchHit>) {
                Column(Modifier.fillMaxWidth().testTag("search_programme").clickable(enabled) { onSelect(hit) }.padding(vertical = 4.dp)) {
                    Text(hit.program.title)
                    Text(hours.format(Date(hit.program.startMs)) + " · " + hit.channel.name, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
    (body as (Composer, Int) -> Unit).invoke(composer, 1)
}
