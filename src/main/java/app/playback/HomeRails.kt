package app.playback

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.iptv.MediaEntry
import app.theme.AppColors
import java.time.Year

/** The release carousel at the top of the home feed: one ReleaseBannerPage per featured title. */
@Composable
internal fun HeroBanner(
    heroItems: List<MediaEntry>,
    heroHeight: Dp,
    metrics: HomeViewModel,
    isTvDevice: Boolean,
    onItemClick: (MediaEntry) -> Unit,
    onItemLongClick: (MediaEntry) -> Unit,
) {
    if (heroItems.isEmpty()) return
    val items = rememberUpdatedState(heroItems)
    val pagerState = rememberPagerState { items.value.size }
    val page = ReleaseBannerPage(onItemClick, onItemLongClick, items, Year.now().value, heroHeight)
    HorizontalPager(
        pagerState,
        Modifier
            .fillMaxWidth()
            .height(heroHeight)
            .clip(RoundedCornerShape(if (metrics == HomeViewModel.PHONE) 14.dp else 18.dp))
            .testTag("home_hero"),
    ) { index -> page(index) }
}

/** The strip of shortcuts under the carousel (Films, Séries, TV en direct, Favoris, Replay). */
@Composable
internal fun ShortcutsRow(shortcuts: List<HomeShortcut>, metrics: HomeViewModel, isTvDevice: Boolean) {
    LazyRow(
        Modifier.fillMaxWidth().testTag("home_shortcuts"),
        horizontalArrangement = Arrangement.spacedBy(if (metrics == HomeViewModel.PHONE) 10.dp else 14.dp),
    ) {
        items(shortcuts, key = { it.label }) { shortcut ->
            val focused = remember { mutableStateOf(false) }
            val shape = RoundedCornerShape(14.dp)
            Row(
                Modifier
                    .width(if (metrics == HomeViewModel.PHONE) 168.dp else 200.dp)
                    .clip(shape)
                    .background(Color(0xFF17171A))
                    .border(if (focused.value) 2.dp else 0.dp, if (focused.value) AppColors.accent else Color.Transparent, shape)
                    .onFocusChanged { focused.value = it.isFocused }
                    .clickable(onClick = shortcut.onClick)
                    .testTag("home_shortcut_" + shortcut.label)
                    .padding(12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                Icon(shortcut.icon, contentDescription = null, modifier = Modifier.size(26.dp), tint = AppColors.accent)
                Column {
                    Text(shortcut.label, color = Color.White, fontWeight = FontWeight.SemiBold, fontSize = 14.sp, maxLines = 1)
                    Text(shortcut.subtitle, color = Color(0xFFBDBDBD), fontSize = 11.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            }
        }
    }
}
