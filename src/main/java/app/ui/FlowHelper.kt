/*
 * Draws the home feed's cards and rows and exposes them as static functions that take an explicit
 * Composer and changed flags, so plain lambda classes can call them. mediaRow, posterCard,
 * LandscapeCard and ShortcutTile each open a restart group with a fixed key, draw inside it, then
 * give the closed group a restart object built from the same arguments. The group must close
 * before that object is set. PosterCard is the shared poster behind CategoryRow, posterCard and
 * contentSection. Each card keeps its focus in remembered state, and that state picks the accent
 * border.
 */
package app.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.iptv.Catalog
import app.iptv.ContentType
import app.iptv.MediaEntry
import app.playback.ContentLambda2
import app.playback.FlagContentLambda
import app.playback.HomeCollection
import app.playback.HomeScreen
import app.playback.HomeShortcut
import app.playback.HomeViewModel
import app.playback.LandscapeCardContent
import app.playback.ReleaseCarousel
import app.playback.ScreenWrapper
import app.playback.ThemedComposableLambda
import app.theme.AppColors
import app.titles.cleanTitle
import app.ui.components.ChannelArtwork
import app.ui.components.ContentKindBadge
import runtime.ComposerHelpers.compose

/**
 * The home feed's composables that the merged lambdas (CategoryRowLambda, CategoryItemLambda) call with an
 * explicit composer and changed flags.
 */
object FlowHelper {
    /**
     * One row of posters for the section [key]: a click opens the entry ([onSelect]), a long click runs
     * [onMore] (the favourite toggle).
     */
    @JvmStatic
    fun categoryRow(
        items: List<MediaEntry>,
        key: String,
        layout: HomeViewModel,
        isTv: Boolean,
        onSelect: (MediaEntry) -> Unit,
        onMore: (MediaEntry) -> Unit,
        composer: Composer,
        changed: Int,
    ) = compose(composer) { CategoryRow(items, key, layout, isTv, onSelect, onMore) }

    /** A genre section: its title beside the section's [slot] (an icon), then the row [content] draws. */
    @JvmStatic
    fun categorySection(
        title: String,
        key: String,
        layout: HomeViewModel,
        slot: Function2<Composer, Int, Unit>,
        content: Function2<Composer, Int, Any?>,
        composer: Composer,
        changed: Int,
    ) = compose(composer) {
        // The column's test tag carries the section key, so each genre section can be found on its
        // own; the title row and the content below it sit 8 dp apart.
        Column(Modifier.fillMaxWidth().testTag("home_section_$key"), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // The slot (an icon) and the title share one row, centred on the vertical axis and 8
            // dp apart.
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The slot is called with the composer that is current inside this row and changed
                // flags of 0, so it is drawn at this point of the composition.
                slot.invoke(currentComposer, 0)
                // On a television the title is 18 sp; on a phone or tablet it is 20 sp.
                Text(
                    title,
                    color = Color.White,
                    fontSize = if (layout == HomeViewModel.TELEVISION) 18.sp else 20.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
            // The section's content is drawn below the title row, with the same current composer
            // and 0 flags as the slot.
            content.invoke(currentComposer, 0)
        }
    }

    /** The release carousel of the home feed (HomeRails.HeroBanner), [height] dp high; ScreenWrapper restarts it. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun mediaRow(
        items: List<Any?>,
        height: Float,
        layout: HomeViewModel,
        isTv: Boolean,
        onClick: (Any?) -> Unit,
        onLongClick: (Any?) -> Unit,
        composer: Composer,
        changed: Int,
    ) {
        // startRestartGroup and endRestartGroup must pair up on the same composer. The fixed key
        // tells this group apart from its sibling groups.
        val group = composer.startRestartGroup(1604113287)
        // The cast is unchecked because of erasure. A list holding something other than MediaEntry
        // only fails when an element is read as one. The height float becomes dp here.
        compose(group) { ReleaseCarousel(items as List<MediaEntry>, height.dp, layout, onClick, onLongClick) }
        // endRestartGroup returns null when nothing in the group can trigger recomposition.
        // Otherwise ScreenWrapper, built from the same arguments and flags, is registered through
        // updateScope as the block that recomposes this group.
        group.endRestartGroup()?.updateScope(ScreenWrapper(items, height, layout, isTv, onClick, onLongClick, changed, 0))
    }

    /** One page of a poster pager (PagerPageLambda): the poster of [entry] at [cardWidth] dp; ThemedComposableLambda restarts it. */
    @JvmStatic
    fun posterCard(
        entry: MediaEntry,
        cardWidth: Float,
        layout: HomeViewModel,
        onClick: () -> Unit,
        onMore: () -> Unit,
        composer: Composer,
        changed: Int,
    ) {
        // This group has its own fixed key, paired with the endRestartGroup below.
        val group = composer.startRestartGroup(-1268571707)
        // The TV flag comes from the layout here, not from the caller. cardWidth overrides the
        // layout's default width, so a pager page can size its poster freely.
        compose(group) { PosterCard(entry, layout, layout == HomeViewModel.TELEVISION, onClick, onMore, cardWidth.dp) }
        // ThemedComposableLambda gets the same entry, width, layout, callbacks and flags, so the
        // page can be restarted alone.
        group.endRestartGroup()?.updateScope(ThemedComposableLambda(entry, cardWidth, layout, onClick, onMore, changed))
    }

    /**
     * This is the composable body behind categoryRow, called inside its compose block.
     */
    @Composable
    private fun CategoryRow(
        items: List<MediaEntry>,
        key: String,
        layout: HomeViewModel,
        isTv: Boolean,
        onSelect: (MediaEntry) -> Unit,
        onMore: (MediaEntry) -> Unit,
    ) {
        // On a phone the posters are 10 dp apart; otherwise they are 14 dp apart. The 4 dp
        // vertical padding keeps room for the focus border.
        LazyRow(
            Modifier.fillMaxWidth().testTag("home_row_$key"),
            contentPadding = PaddingValues(vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(if (layout == HomeViewModel.PHONE) 10.dp else 14.dp),
        ) {
            // Each entry's id is its key, so a poster keeps its remembered focus state when the
            // list changes order. Lazy lists do not accept two items with the same key, so ids
            // must be unique within a row.
            items(items, key = { it.id }) { entry ->
                PosterCard(entry, layout, isTv, { onSelect(entry) }, { onMore(entry) })
            }
        }
    }

    /** The card of a started title in "Continuer à regarder" (EntryListLambda): [LandscapeCard]. */
    @JvmStatic
    fun resumeEntryRow(
        item: MediaEntry, position: Long, duration: Long?, layout: HomeViewModel, isTv: Boolean, onClick: () -> Unit,
        onLongClick: () -> Unit, composer: Composer, changed: Int,
    ) = LandscapeCard(item, position, duration, layout, isTv, onClick, onLongClick, composer, changed)

    /**
     * The continue-watching card: the picture (16:9) under LandscapeCardContent (kind badge, title, time left,
     * watched share of [duration]); a click resumes, a long click runs [onLongClick]. ContentLambda2 restarts it.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @JvmStatic
    fun LandscapeCard(
        item: MediaEntry, position: Long, duration: Long?, layout: HomeViewModel, isTv: Boolean, onClick: () -> Unit,
        onLongClick: () -> Unit, composer: Composer, changed: Int,
    ) {
        // This group has its own fixed key, paired with the endRestartGroup after the compose
        // block.
        val group = composer.startRestartGroup(-1797113154)
        compose(group) {
            // The focus flag is remembered inside this restart group. The modifier chain writes
            // it, and the border reads it.
            val focused = remember { mutableStateOf(false) }
            // A missing duration counts as 0, which later forces the progress fraction to 0.
            val total = duration ?: 0L
            val shape = RoundedCornerShape(10.dp)
            // A phone card is 200 dp wide; otherwise it is 240 dp. At 16:9, 240 dp wide gives 135
            // dp high. clip comes before border and background so both follow the rounded shape.
            // onFocusChanged sits before combinedClickable so it sees the focus of that clickable.
            // The border only shows on a TV.
            Box(
                Modifier
                    .width(if (layout == HomeViewModel.PHONE) 200.dp else 240.dp)
                    .aspectRatio(16f / 9f)
                    .testTag("home_item_" + item.id)
                    .clip(shape)
                    .border(if (isTv && focused.value) 2.dp else 0.dp, if (focused.value) AppColors.accent else Color.Transparent, shape)
                    .background(Color(0xFF1C1C1F))
                    .onFocusChanged { focused.value = it.isFocused }
                    .combinedClickable(onLongClick = onLongClick, onClick = onClick),
            ) {
                // For example, position 1 800 000 and total 3 600 000 give 0.5. A position past
                // the end clamps to 1. A total of 0 gives 0 instead of dividing by zero.
                val fraction = if (total > 0L) (position.toFloat() / total).coerceIn(0f, 1f) else 0f
                // The content object is built from the entry, position, total and fraction. It is
                // then invoked with this BoxScope as receiver, so it lays out inside the card.
                LandscapeCardContent(item, position, total, fraction).invoke(this, currentComposer, 0)
            }
        }
        // ContentLambda2 takes the original nullable duration, not the 0-defaulted total, so a
        // restart sees the same input.
        group.endRestartGroup()?.updateScope(ContentLambda2(item, position, duration, layout, isTv, onClick, onLongClick, changed))
    }

    /**
     * A shortcut of the home strip (ContentLambda mode 0), at the width [modifier] gives: its icon, label and
     * subtitle; a click runs the shortcut. [featured] (the "Films" tile) takes the accent's tint, [compact] (a
     * phone) a smaller icon, and the focus border shows on a TV ([isTv]). FlagContentLambda restarts it.
     */
    @JvmStatic
    fun ShortcutTile(
        shortcut: HomeShortcut, modifier: Modifier, featured: Boolean, compact: Boolean, isTv: Boolean, composer: Composer,
        changed: Int,
    ) {
        // This group has its own fixed key, paired with the endRestartGroup after the compose
        // block.
        val group = composer.startRestartGroup(-1102694471)
        compose(group) {
            // The focus flag lives in this group and drives only the border.
            val focused = remember { mutableStateOf(false) }
            val shape = RoundedCornerShape(14.dp)
            // The caller's modifier comes first, so its width holds. A featured tile gets the
            // accent at 18 % alpha. Padding comes last, so it lies inside the clipped, clickable
            // area. Its test tag uses the label, so two tiles with the same label share a tag.
            Row(
                modifier
                    .clip(shape)
                    .background(if (featured) AppColors.accent.copy(alpha = 0.18f) else Color(0xFF17171A))
                    .border(if (isTv && focused.value) 2.dp else 0.dp, if (focused.value) AppColors.accent else Color.Transparent, shape)
                    .onFocusChanged { focused.value = it.isFocused }
                    .clickable(onClick = shortcut.onClick)
                    .testTag("home_shortcut_" + shortcut.label)
                    .padding(if (compact) 10.dp else 12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // The icon is always tinted with the accent. It is 22 dp on a compact tile and 26
                // dp otherwise.
                Icon(shortcut.icon, contentDescription = null, modifier = Modifier.size(if (compact) 22.dp else 26.dp), tint = AppColors.accent)
                // The label and the subtitle stack to the right of the icon.
                Column {
                    // The label is kept to one line.
                    Text(shortcut.label, color = Color.White, fontWeight = FontWeight.SemiBold, fontSize = 14.sp, maxLines = 1)
                    // The subtitle is a grey single line that ends in an ellipsis when it is too
                    // long.
                    Text(shortcut.subtitle, color = Color(0xFFBDBDBD), fontSize = 11.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            }
        }
        // FlagContentLambda is built from the same shortcut, modifier, booleans and flags.
        group.endRestartGroup()?.updateScope(FlagContentLambda(shortcut, modifier, featured, compact, isTv, changed))
    }

    /** The picture of a card ([ChannelArtwork]). */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun CardImage(item: MediaEntry, modifier: Modifier, composer: Composer, changed: Int) = compose(composer) { ChannelArtwork(item, modifier) }

    /** The kind of a card's entry ([ContentKindBadge]). */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun CardBadge(kind: ContentType, modifier: Modifier, composer: Composer, changed: Int) = compose(composer) { ContentKindBadge(kind, modifier) }

    /** ContentComposable mode 0: a poster card ([PosterCard]) at its layout's width. */
    @Composable
    internal fun contentSection(entry: MediaEntry, layout: HomeViewModel, isTv: Boolean, onClick: () -> Unit, onMore: () -> Unit) =
        PosterCard(entry, layout, isTv, onClick, onMore)

    /** The home screen ([HomeScreen]) with an explicit composer, as its restart lambda ScreenContentLambda calls it. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun screenContent(
        catalog: Catalog, positions: Map<*, *>, history: List<*>, onItemClick: Function1<*, *>, onItemLongClick: Function1<*, *>,
        onToggleFavorite: Function1<*, *>, showHomeRows: Boolean, isChild: Boolean, onOpenCollection: Function1<*, *>,
        onResume: Function1<*, *>, onMovies: Function0<*>, onSeries: Function0<*>, onLive: Function0<*>, onFavorites: Function0<*>,
        onReplays: Function0<*>, composer: Composer, changed: Int, changed1: Int, default: Int,
    ) = compose(composer) {
        // Casting to function types is unchecked because of erasure. A lambda with other parameter
        // types only fails when HomeScreen calls it.
        HomeScreen(
            catalog, positions, history, onItemClick as (MediaEntry) -> Unit, onItemLongClick as (MediaEntry) -> Unit,
            onToggleFavorite as (String) -> Unit, showHomeRows, isChild, onOpenCollection as (HomeCollection) -> Unit,
            onResume as (MediaEntry) -> Unit, onMovies as () -> Unit, onSeries as () -> Unit, onLive as () -> Unit,
            onFavorites as () -> Unit, onReplays as () -> Unit,
        )
    }

    /** A poster (2:3) with the title under it; the border shows focus. */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    internal fun PosterCard(entry: MediaEntry, layout: HomeViewModel, isTv: Boolean, onClick: () -> Unit, onMore: () -> Unit, cardWidth: Dp? = null) {
        // Unlike the row, this state is not inside a restart group opened here. It belongs to
        // whatever group calls PosterCard.
        val focused = remember { mutableStateOf(false) }
        // An explicit cardWidth wins. Otherwise the width follows the layout, and the when covers
        // all three constants, so it needs no else.
        val width = cardWidth ?: when (layout) {
            HomeViewModel.TELEVISION -> 132.dp
            HomeViewModel.TABLET -> 124.dp
            HomeViewModel.PHONE -> 108.dp
        }
        // One 10 dp corner shape serves both the clip and the border.
        val shape = RoundedCornerShape(10.dp)
        // The whole column takes focus and clicks, so the title is part of the target. A long
        // click runs onMore.
        Column(
            Modifier
                .width(width)
                .testTag("home_item_" + entry.id)
                .onFocusChanged { focused.value = it.isFocused }
                .combinedClickable(onLongClick = onMore, onClick = onClick),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // The poster is the column's width at 2:3, so a 132 dp television card is 198 dp high.
            // This border shows on any device, not only on a TV.
            Box(
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(2f / 3f)
                    .clip(shape)
                    .border(if (focused.value) 2.dp else 0.dp, if (focused.value) AppColors.accent else Color.Transparent, shape)
                    .background(Color(0xFF1C1C1F)),
            ) {
                // The image is read into a local value, so the null check below can smart-cast it.
                val image = entry.image
                // Both a null image and a blank image fall through to the placeholder.
                if (image != null && !image.isBlank()) {
                    // The cleaned title serves as the image's content description. Crop fills the
                    // 2:3 box without letterboxing.
                    RemoteImage(image, entry.cleanTitle(), Modifier.fillMaxSize(), ContentScale.Crop)
                } else {
                    // On a TV the placeholder icon is 40 dp; otherwise it is 32 dp.
                    PosterPlaceholder(Modifier.fillMaxSize(), if (isTv) 40.dp else 32.dp)
                }
            }
            // The title turns white on focus. It is limited to two lines and then ends in an
            // ellipsis.
            Text(
                entry.cleanTitle(),
                Modifier.padding(horizontal = 2.dp),
                color = if (focused.value) Color.White else Color(0xFFD6D6D6),
                fontSize = 12.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/** The kind a card's badge shows (FlowHelper.CardBadge). */
val MediaEntry.showBadge: ContentType get() = type
