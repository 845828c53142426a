/*
 * Draws the top of the home feed. HeroBanner hands the featured titles to FlowHelper.mediaRow, and
 * ReleaseCarousel pages through them one ReleaseBannerPage at a time. ShortcutsRow lays out the
 * shortcut strip through LazyRowKeyHandler. The layout class sets the corner radius and the
 * spacing (phone against anything larger). Click callbacks pass through unchanged to the pages.
 */
package app.playback

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.iptv.MediaEntry
import app.ui.FlowHelper
import java.time.Year

/** The release carousel at the top of the home feed: FlowHelper.mediaRow, which ScreenWrapper restarts. */
@Composable
@Suppress("UNCHECKED_CAST")
internal fun HeroBanner(
    heroItems: List<MediaEntry>,
    heroHeight: Dp,
    metrics: HomeViewModel,
    isTvDevice: Boolean,
    onItemClick: (MediaEntry) -> Unit,
    onItemLongClick: (MediaEntry) -> Unit,
) = FlowHelper.mediaRow(heroItems, heroHeight.value, metrics, isTvDevice, onItemClick as (Any?) -> Unit, onItemLongClick as (Any?) -> Unit, currentComposer, 0)

/** The carousel's pager (FlowHelper.mediaRow): one ReleaseBannerPage per featured title. */
@Composable
internal fun ReleaseCarousel(
    heroItems: List<MediaEntry>,
    heroHeight: Dp,
    metrics: HomeViewModel,
    onItemClick: (MediaEntry) -> Unit,
    onItemLongClick: (MediaEntry) -> Unit,
) {
    // An empty list draws nothing and creates no pager state.
    if (heroItems.isEmpty()) return
    // Holds the latest list, so the remembered pager reads the current list's size and titles
    // rather than those of an earlier list.
    val items = rememberUpdatedState(heroItems)
    val pagerState = rememberPagerState { items.value.size }
    // The page builder is made anew on every composition and takes the current year from
    // Year.now().
    val page = ReleaseBannerPage(onItemClick, onItemLongClick, items, Year.now().value, heroHeight)
    // Corners are rounded to 14 dp on a phone and 18 dp on a tablet or television.
    HorizontalPager(
        pagerState,
        Modifier
            .fillMaxWidth()
            .height(heroHeight)
            .clip(RoundedCornerShape(if (metrics == HomeViewModel.PHONE) 14.dp else 18.dp))
            .testTag("home_hero"),
    ) { index -> page(index) }
}

/** The strip of shortcuts under the carousel (Films, Séries, TV en direct, Favoris, Replay): LazyRowKeyHandler kind 0. */
@Composable
@Suppress("UNCHECKED_CAST")
internal fun ShortcutsRow(shortcuts: List<HomeShortcut>, metrics: HomeViewModel, isTvDevice: Boolean) {
    // Spacing is 10 dp on a phone and 14 dp otherwise. The items come from LazyRowKeyHandler, cast
    // to the row's content type.
    LazyRow(
        Modifier.fillMaxWidth().testTag("home_shortcuts"),
        horizontalArrangement = Arrangement.spacedBy(if (metrics == HomeViewModel.PHONE) 10.dp else 14.dp),
        content = LazyRowKeyHandler(shortcuts, metrics, isTvDevice) as LazyListScope.() -> Unit,
    )
}
