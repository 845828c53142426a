/*
 * Runs shell composables picked by kind through one (Composer, Int) callback. TypeLabel reads the
 * view model's filtered catalogue and shows the count for one content type.
 */
package app.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.icons.ContentIcons
import app.iptv.ContentType
import app.playback.PlaybackViewModel
import app.ui4.UiHelpers

/**
 * Composable bodies and callbacks of the shell, picked by kind. Kind 7 is the scaffold's header: the tabs
 * (UiHelpers.navigationTabs) for the route [first] with the navigate callback [third]. Kind 10 is the type label
 * of a catalogue screen (UiHelpers.homeScreen makes one per ContentType, AppScreenContent hands it to the live,
 * movies and series screens): the type's icon and how many entries of the type [third] the view model [first]
 * shows after its filters.
 */
class SharedCallbacks(private val first: Any?, private val kind: Int, private val third: Any?) : (Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // The kind is checked only when the callback runs, so an unknown kind throws during
        // composition, not when the object is built.
        val body: @Composable () -> Unit = when (kind) {
            // Kind 7 needs a String and a (String) -> Unit from the caller; other types throw
            // ClassCastException.
            7 -> { { UiHelpers.navigationTabs(first as String, third as (String) -> Unit) } }
            10 -> { { TypeLabel(first as PlaybackViewModel, third as ContentType) } }
            else -> throw IllegalArgumentException("SharedCallbacks kind $kind")
        }
        (body as (Composer, Int) -> Unit).invoke(composer, 1)
    }
}

@Composable
private fun TypeLabel(viewModel: PlaybackViewModel, type: ContentType) {
    // collectAsState subscribes to the flow, so the label recomposes each time filteredCatalog
    // emits a new catalogue.
    val catalog = viewModel.filteredCatalog.collectAsState().value
    // The when covers every ContentType, so a new type will not compile until it gets a count
    // here.
    val count = when (type) {
        ContentType.LIVE -> catalog.live.size
        ContentType.MOVIE -> catalog.movies.size
        ContentType.SERIES -> catalog.series.size
        ContentType.REPLAY -> catalog.replays.size
    }
    // The row is tagged type_label for UI tests, with the icon and the count 6dp apart and centred
    // vertically.
    Row(Modifier.testTag("type_label"), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(ContentIcons.iconFor(type), contentDescription = null, modifier = Modifier.size(20.dp))
        Text(count.toString(), style = MaterialTheme.typography.labelLarge)
    }
}
