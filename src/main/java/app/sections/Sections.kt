package app.sections

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import app.catalog.RowTextItem
import app.iptv.MediaEntry
import app.playback.HomeViewModel
import app.ui.FlowHelper

/** A titled home rail (app/playback/ReplaySectionContent.kt): RowTextItem, its title and "Voir tout" over [content]. */
@Suppress("UNCHECKED_CAST")
@Composable
fun TitledSection(title: String, key: String, layout: HomeViewModel, onViewAll: () -> Unit, content: @Composable () -> Unit) =
    RowTextItem(title, key, layout, onViewAll, content as Function2<Composer, Int, Any?>, currentComposer, 0)

/** The posters of a home rail (ReplaySectionContent): FlowHelper's row; a click opens, a long click runs [onMore]. */
@Composable
fun ChannelSection(items: List<MediaEntry>, key: String, layout: HomeViewModel, isTv: Boolean, onSelect: (MediaEntry) -> Unit, onMore: (MediaEntry) -> Unit) =
    FlowHelper.categoryRow(items, key, layout, isTv, onSelect, onMore, currentComposer, 0)
