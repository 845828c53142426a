package app.playback

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.unit.Dp
import app.iptv.Catalog
import app.iptv.MediaEntry

/**
 * Each row is added only when it has data, and keys stay stable so the list keeps scroll position
 * and state when rows appear or disappear.
 */
fun homeFeedContent(
    continueWatching: List<MediaEntry>,
    showKidsSections: Boolean,
    animationMovies: List<MediaEntry>,
    catalog: Catalog,
    newMovies: List<MediaEntry>,
    newSeries: List<MediaEntry>,
    popularMovies: List<MediaEntry>,
    popularSeries: List<MediaEntry>,
    actionAdventure: List<MediaEntry>,
    documentaries: List<MediaEntry>,
    heroItems: List<HeroContentItem>,
    heroHeight: Dp,
    metrics: HomeMetrics,
    isTvDevice: Boolean,
    onItemClick: (MediaEntry) -> Unit,
    onItemLongClick: (MediaEntry) -> Unit,
    shortcuts: List<HomeShortcut>,
    onResume: (MediaEntry) -> Unit,
    progress: Map<String, Float>,
    onRemoveFromContinue: (MediaEntry) -> Unit,
    onToggleFavorite: (MediaEntry) -> Unit,
    onSeeAllMovies: () -> Unit,
    onSeeAllLive: () -> Unit,
    onSeeAllSeries: () -> Unit,
    onSeeAllReplays: () -> Unit
): LazyListScope.() -> Unit = {
    item(key = "hero") {
        // Hero and shortcuts are always emitted, even when every other list is empty.
        HeroBanner(heroItems, heroHeight, metrics, isTvDevice, onItemClick, onItemLongClick)
    }
    item(key = "shortcuts") {
        ShortcutsRow(shortcuts, metrics, isTvDevice)
    }
    if (continueWatching.isNotEmpty()) {
        item(key = "continue") {
            ContinueWatchingRow(continueWatching, progress, metrics, isTvDevice, onResume, onRemoveFromContinue, onToggleFavorite)
        }
    }
    // Kids rows are only shown when the kids sections are enabled
    if (showKidsSections && animationMovies.isNotEmpty()) {
        item(key = "child_animation") {
            KidsAnimationRail(animationMovies, metrics, isTvDevice, onItemClick, onToggleFavorite, onSeeAllMovies)
        }
    }
    if (showKidsSections && catalog.kidsChannels.isNotEmpty()) {
        item(key = "child_live") {
            KidsLiveRail(catalog, metrics, isTvDevice, onItemClick, onToggleFavorite, onSeeAllLive)
        }
    }
    if (newMovies.isNotEmpty()) {
        // The key text is only an identifier; changing it resets any per-item state kept for this
        // row.
        item(key = "new_movies_2026") {
            NewMoviesRail(newMovies, metrics, isTvDevice, onItemClick, onToggleFavorite, onSeeAllMovies)
        }
    }
    if (newSeries.isNotEmpty()) {
        item(key = "new_series_2026") {
            NewSeriesRail(newSeries, metrics, isTvDevice, onItemClick, onToggleFavorite, onSeeAllSeries)
        }
    }
    if (popularMovies.isNotEmpty()) {
        item(key = "popular_movies") {
            PopularMoviesRail(popularMovies, metrics, isTvDevice, onItemClick, onToggleFavorite, onSeeAllMovies)
        }
    }
    if (popularSeries.isNotEmpty()) {
        item(key = "popular_series") {
            PopularSeriesRail(popularSeries, metrics, isTvDevice, onItemClick, onToggleFavorite, onSeeAllSeries)
        }
    }
    // Genre grids need at least four titles to fill a row
    if (actionAdventure.size >= 4) {
        item(key = "action_adventure") {
            ActionAdventureGrid(actionAdventure, metrics, isTvDevice, onItemClick, onToggleFavorite)
        }
    }
    if (animationMovies.size >= 4) {
        item(key = "animation_family") {
            AnimationFamilyGrid(animationMovies, metrics, isTvDevice, onItemClick, onToggleFavorite)
        }
    }
    if (documentaries.size >= 4) {
        item(key = "documentaries") {
            DocumentariesGrid(documentaries, metrics, isTvDevice, onItemClick, onToggleFavorite)
        }
    }
    if (catalog.replays.isNotEmpty()) {
        item(key = "replays") {
            ReplaysRail(catalog, metrics, isTvDevice, onItemClick, onToggleFavorite, onSeeAllReplays)
        }
    }
}
