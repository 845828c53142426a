package app.playback

import app.iptv.MediaEntry
import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.unit.dp

/**
 * A thin wrapper that forwards everything to HeroBanner (the home feed's "hero" item); [itemWidth] is its height in dp.
 */
@Composable
private fun LazyItemScope.ChildSection(
    items: List<MediaEntry>,
    itemWidth: Float,
    listState: SectionListState,
    compact: Boolean,
    onSelect: (MediaEntry) -> Unit,
    onBack: (MediaEntry) -> Unit,
) {
    HeroBanner(items, itemWidth.dp, listState, compact, onSelect, onBack)
}
