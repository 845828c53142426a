/*
 * Builds the home feed as a LazyListScope lambda that adds keyed items in a fixed top-to-bottom
 * order. The hero banner and shortcuts are always added. Every other section is added only when
 * its data passes an emptiness or size check, so a missing section leaves no gap.
 */
package app.playback

import ab.ScreenSectionLambda
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.unit.Dp
import app.iptv.Catalog
import app.iptv.MediaEntry

fun homeFeedContent(
    continueWatching: List<Any?>,
    showKidsSections: Boolean,
    animationMovies: List<MediaEntry>,
    catalog: Catalog,
    newMovies: List<MediaEntry>,
    newSeries: List<MediaEntry>,
    popularMovies: List<MediaEntry>,
    popularSeries: List<MediaEntry>,
    actionAdventure: List<MediaEntry>,
    documentaries: List<MediaEntry>,
    heroItems: List<MediaEntry>,
    heroHeight: Dp,
    metrics: HomeViewModel,
    isTvDevice: Boolean,
    onItemClick: (MediaEntry) -> Unit,
    onItemLongClick: (MediaEntry) -> Unit,
    shortcuts: List<HomeShortcut>,
    onResume: (MediaEntry) -> Unit,
    progress: Map<String, Any?>,
    onRemoveFromContinue: (MediaEntry) -> Unit,
    onToggleFavorite: (MediaEntry) -> Unit,
    onSeeAllMovies: () -> Unit,
    onSeeAllLive: () -> Unit,
    onSeeAllSeries: () -> Unit,
    onSeeAllNewMovies: () -> Unit,
    onSeeAllReplays: () -> Unit
): LazyListScope.() -> Unit = {
    item(key = "hero") {
        HeroBanner(heroItems, heroHeight, metrics, isTvDevice, onItemClick, onItemLongClick)
    }
    item(key = "shortcuts") {
        ShortcutsRow(shortcuts, metrics, isTvDevice)
    }
    if (continueWatching.isNotEmpty()) {
        item(key = "continue") {
            // The MediaEntry callbacks are cast to (Any?) -> Unit to fit ScreenSectionLambda's
            // parameters; function types are erased, so the cast is unchecked. The section object
            // is then invoked with this item scope, the current composer and 0.
            @Suppress("UNCHECKED_CAST")
            ScreenSectionLambda(metrics, onRemoveFromContinue as (Any?) -> Unit, continueWatching, progress, isTvDevice, onResume as (Any?) -> Unit, onToggleFavorite as (Any?) -> Unit).invoke(this, currentComposer, 0)
        }
    }
    // Kids rows are only shown when the kids sections are enabled
    if (showKidsSections && animationMovies.isNotEmpty()) {
        // With kids sections on, animation titles show here as a row as soon as one exists. With
        // them off, they move to the animation_family grid below, which needs four.
        item(key = "child_animation") {
            // The trailing number is different in each of the five CatalogRowItem calls, 0 to 4.
            // This row reuses onSeeAllMovies as its see-all action.
            CatalogRowItem(metrics, onSeeAllMovies, animationMovies, isTvDevice, onItemClick, onToggleFavorite, 0).invoke(this, currentComposer, 0)
        }
    }
    if (showKidsSections && catalog.live.isNotEmpty()) {
        item(key = "child_live") {
            ChildLiveSection(catalog, isTvDevice, metrics, onSeeAllLive, onItemClick, onToggleFavorite)
        }
    }
    if (newMovies.isNotEmpty()) {
        // Fixed string keys let each section keep its identity and scroll position while others
        // appear or disappear. The keys must stay unique within the list.
        item(key = "new_movies_2026") {
            CatalogRowItem(metrics, onSeeAllNewMovies, newMovies, isTvDevice, onItemClick, onToggleFavorite, 1).invoke(this, currentComposer, 0)
        }
    }
    if (newSeries.isNotEmpty()) {
        item(key = "new_series_2026") {
            CatalogRowItem(metrics, onSeeAllSeries, newSeries, isTvDevice, onItemClick, onToggleFavorite, 2).invoke(this, currentComposer, 0)
        }
    }
    if (popularMovies.isNotEmpty()) {
        item(key = "popular_movies") {
            CatalogRowItem(metrics, onSeeAllMovies, popularMovies, isTvDevice, onItemClick, onToggleFavorite, 3).invoke(this, currentComposer, 0)
        }
    }
    if (popularSeries.isNotEmpty()) {
        item(key = "popular_series") {
            CatalogRowItem(metrics, onSeeAllSeries, popularSeries, isTvDevice, onItemClick, onToggleFavorite, 4).invoke(this, currentComposer, 0)
        }
    }
    // Genre grids need at least four titles to fill a row
    if (actionAdventure.size >= 4) {
        item(key = "action_adventure") {
            // The leading number is different in each CategoryItemLambda call: 0, 1, 2.
            CategoryItemLambda(0, metrics, actionAdventure, onItemClick, onToggleFavorite, isTvDevice).invoke(this, currentComposer, 0)
        }
    }
    if (!showKidsSections && animationMovies.size >= 4) {
        item(key = "animation_family") {
            CategoryItemLambda(1, metrics, animationMovies, onItemClick, onToggleFavorite, isTvDevice).invoke(this, currentComposer, 0)
        }
    }
    if (documentaries.size >= 4) {
        item(key = "documentaries") {
            CategoryItemLambda(2, metrics, documentaries, onItemClick, onToggleFavorite, isTvDevice).invoke(this, currentComposer, 0)
        }
    }
    if (catalog.replays.isNotEmpty()) {
        // Replays, like the kids live row, read straight from catalog, so their visibility follows
        // catalog.replays and catalog.live.
        item(key = "replays") {
            ReplaySection(catalog, isTvDevice, metrics, onSeeAllReplays, onItemClick, onToggleFavorite)
        }
    }
}
