/*
 * Defines two titled home sections: Replay, showing every replay entry, and a children's live
 * section limited to the first 24 live channels in catalog order. Each public section wraps a
 * private content composable in TitledSection and reuses the same key string for both
 * TitledSection and ChannelSection.
 */
package app.playback

import app.iptv.Catalog
import app.iptv.MediaEntry
import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.LazyItemScope
import app.sections.ChannelSection
import app.sections.TitledSection

@Composable
private fun ReplaySectionContent(groups: Catalog, compact: Boolean, listState: SectionListState, onSelect: (MediaEntry) -> Unit, onBack: (MediaEntry) -> Unit) {
    ChannelSection(groups.replays, "replays", listState, compact, onSelect, onBack)
}

@Composable
private fun ChildSectionContent(groups: Catalog, compact: Boolean, listState: SectionListState, onSelect: (MediaEntry) -> Unit, onBack: (MediaEntry) -> Unit) {
    // take(24) keeps at most the first 24 entries; a shorter live list passes through whole.
    ChannelSection(groups.live.take(24), "child_live", listState, compact, onSelect, onBack)
}

@Composable
internal fun LazyItemScope.ReplaySection(groups: Catalog, compact: Boolean, listState: SectionListState, onViewAll: () -> Unit, onSelect: (MediaEntry) -> Unit, onBack: (MediaEntry) -> Unit) {
    TitledSection("Replay", "replays", listState, onViewAll) {
        ReplaySectionContent(groups, compact, listState, onSelect, onBack)
    }
}

@Composable
internal fun LazyItemScope.ChildLiveSection(groups: Catalog, compact: Boolean, listState: SectionListState, onViewAll: () -> Unit, onSelect: (MediaEntry) -> Unit, onBack: (MediaEntry) -> Unit) {
    TitledSection("Les chaînes des enfants", "child_live", listState, onViewAll) {
        ChildSectionContent(groups, compact, listState, onSelect, onBack)
    }
}
