package app.playback

import app.iptv.MediaEntry
import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.LazyItemScope
import app.sections.ChannelRow

/**
 * A thin wrapper that forwards everything unchanged to ChannelRow.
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
    ChannelRow(items, itemWidth, listState, compact, onSelect, onBack)
}
