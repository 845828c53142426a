/*
 * Builds the home feed. HomeScreen derives continue-watching entries, discovery shelves and three
 * movie genre lists from the catalogue, each remembered per input, and passes them with its
 * callbacks to a HomeFeedLayout. Inside BoxWithConstraints, the layout sorts the available size
 * into phone, tablet or television and picks paddings, section height and spacing for it. It then
 * builds the five shortcut tiles and fills a LazyColumn through homeFeedContent. Shortcuts call
 * the navigation lambdas, and row headers open a HomeCollection.
 */
package app.playback

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.iptv.Catalog
import app.iptv.MediaEntry
import app.iptv.PlaybackHistoryEntry
import app.history.WatchHistory
import java.time.Year

/**
 * HomeScreen fills this class by position. Reordering parameters silently moves values between
 * slots of the same type, such as the List<MediaEntry> sections or the (MediaEntry) -> Unit
 * callbacks.
 */
private class HomeFeedLayout(
    private val filmsContent: () -> Unit,
    private val seriesContent: () -> Unit,
    private val liveTvContent: () -> Unit,
    private val favoritesContent: () -> Unit,
    private val replayContent: () -> Unit,
    private val rowItems: List<MediaEntry>,
    private val compact: Boolean,
    private val itemContent: (MediaEntry) -> Unit,
    private val footerContent: (MediaEntry) -> Unit,
    private val sectionA: List<Any?>,
    private val headerContent: (MediaEntry) -> Unit,
    private val keyedItems: Map<String, Any?>,
    private val bannerContent: (MediaEntry) -> Unit,
    private val placeholder: (MediaEntry) -> Unit,
    private val loading: Boolean,
    private val filters: List<MediaEntry>,
    private val sectionB: Catalog,
    private val pinnedRows: List<MediaEntry>,
    private val hiddenRows: List<MediaEntry>,
    private val sectionD: List<MediaEntry>,
    private val sectionE: List<MediaEntry>,
    private val sectionF: List<MediaEntry>,
    private val sectionG: List<MediaEntry>,
    private val onOpenCollection: (HomeCollection) -> Unit,
) {

    /**
     * It is declared as an extension on BoxWithConstraintsScope, so maxWidth and maxHeight are the
     * box's measured constraints.
     */
    @Composable
    operator fun BoxWithConstraintsScope.invoke() {
        // Phone is tested first, so any width under 600dp is a phone whatever the aspect ratio,
        // and widths from 600dp up to 680dp always end up as tablet.
        val phone = maxWidth < 600.dp
        val layout =
            when {
                phone -> HomeViewModel.PHONE
                // Television needs a width of at least 680dp and a width over 1.18 times the
                // height. For example, 960×540dp passes because 960 > 637.2, while 900×800dp fails
                // because 900 < 944 and becomes a tablet.
                maxWidth >= 680.dp && maxWidth > maxHeight * 1.18f -> HomeViewModel.TELEVISION
                else -> HomeViewModel.TABLET
            }
        val horizontalPadding =
            when (layout) {
                HomeViewModel.TELEVISION -> if (maxWidth >= 1200.dp) 26.dp else 20.dp
                HomeViewModel.TABLET -> 22.dp
                HomeViewModel.PHONE -> if (maxWidth >= 380.dp) 14.dp else 10.dp
            }
        // Hauteur de section selon la hauteur disponible.
        val sectionHeight =
            when (layout) {
                HomeViewModel.TELEVISION ->
                    if (maxHeight < 560.dp) 224.dp else if (maxHeight < 700.dp) 258.dp else 294.dp
                HomeViewModel.TABLET -> if (maxHeight < 760.dp) 330.dp else 410.dp
                HomeViewModel.PHONE -> if (maxHeight < 700.dp) 320.dp else 390.dp
            }
        val verticalSpacing =
            when (layout) {
                HomeViewModel.TELEVISION -> 14.dp
                else -> 22.dp
            }
        // This is keyed only on the five navigation lambdas, so the shortcut list and its icon
        // calls are rebuilt only when one of those lambdas changes identity.
        val shortcuts =
            remember(filmsContent, seriesContent, liveTvContent, favoritesContent, replayContent) {
                listOf(
                    HomeShortcut("Films", "Tous vos films", a.a_2.G(), filmsContent),
                    HomeShortcut("Séries", "Vos séries préférées", kb.l_2.W(), seriesContent),
                    HomeShortcut("TV en direct", "Toutes vos chaînes", fd.g_2.x(), liveTvContent),
                    HomeShortcut("Favoris", "Vos contenus sauvegardés", n8.h0_2.u(), favoritesContent),
                    HomeShortcut("Replay", "Ne manquez plus rien", android.support.v4.media.session.b_2.D(), replayContent),
                )
            }
        LazyColumn(
            modifier = Modifier.fillMaxSize().testTag("home_feed"),
            contentPadding =
                PaddingValues(
                    start = horizontalPadding,
                    top = if (layout == HomeViewModel.TELEVISION) 8.dp else 12.dp,
                    end = horizontalPadding,
                    bottom = 38.dp,
                ),
            verticalArrangement = Arrangement.spacedBy(verticalSpacing),
        ) {
            // The value returned is invoked on this LazyListScope to emit the rows. The trailing
            // lambdas open the MOVIES, SERIES, MOVIES_THIS_YEAR and REPLAYS collections, and
            // liveTvContent is passed between them unchanged.
            homeFeedContent(
                sectionA,
                loading,
                filters,
                sectionB,
                pinnedRows,
                hiddenRows,
                sectionD,
                sectionE,
                sectionF,
                sectionG,
                rowItems,
                sectionHeight,
                layout,
                compact,
                itemContent,
                footerContent,
                shortcuts,
                headerContent,
                keyedItems,
                bannerContent,
                placeholder,
                { onOpenCollection(HomeCollection.MOVIES) },
                liveTvContent,
                { onOpenCollection(HomeCollection.SERIES) },
                { onOpenCollection(HomeCollection.MOVIES_THIS_YEAR) },
                { onOpenCollection(HomeCollection.REPLAYS) },
            ).invoke(this)
        }
    }
}

/**
 * The home screen (route home): the release carousel, the shortcuts, "Continuer à regarder", then the catalogue
 * rows, laid out by HomeFeedLayout for the screen's size. The shortcuts go to their screens, "Voir tout" opens
 * the collection of the row's kind ([onOpenCollection]). The discovery shelves are the ones LiveTagsBuilder
 * kind 0 builds; the genre rows keep the titles whose category names the genre. [onToggleFavorite] takes the
 * entry's id, as the view model's toggleFavorite does.
 */
@Composable
fun HomeScreen(
    catalog: Catalog,
    positions: Map<*, *>,
    history: List<*>,
    onItemClick: (MediaEntry) -> Unit,
    onItemLongClick: (MediaEntry) -> Unit,
    onToggleFavorite: (String) -> Unit,
    showHomeRows: Boolean,
    isChild: Boolean,
    onOpenCollection: (HomeCollection) -> Unit,
    onResume: (MediaEntry) -> Unit,
    onMovies: () -> Unit,
    onSeries: () -> Unit,
    onLive: () -> Unit,
    onFavorites: () -> Unit,
    onReplays: () -> Unit,
) {
    // This is recomputed only when catalog, positions or history changes identity, so updates must
    // arrive as new instances.
    val resume = remember(catalog, positions, history) { WatchHistory.continueWatching(catalog, positions, history) }
    // It is keyed on the catalogue alone, so the current year is read once per catalogue. Each
    // shelf is capped at 24 entries.
    val shelves = remember(catalog) {
        val year = Year.now().value
        DiscoveryShelves(
            ReleaseYearFilters.filterByYear(year, catalog.movies).take(24),
            ReleaseYearFilters.filterByYear(year, catalog.series).take(24),
            ReleaseYearFilters.filterAndDedupe(catalog.movies).take(24),
            ReleaseYearFilters.filterAndDedupe(catalog.series).take(24),
            ReleaseYearFilters.dedupe(catalog.movies).take(24),
            ReleaseYearFilters.dedupe(catalog.series).take(24),
        )
    }
    val genres = remember(catalog) {
        // Matching is by substring on the lowercased category, and an entry without a category
        // becomes an empty string that matches none of the words.
        fun genre(vararg words: String) = catalog.movies.filter { entry ->
            val category = entry.category.orEmpty().lowercase()
            words.any { category.contains(it) }
        }
        Triple(genre("action", "aventure"), genre("animation", "famille"), genre("documentaire"))
    }
    // With home rows off, the six shelves become empty, but featuredItems below still reads the
    // full shelves.
    val rows = if (showHomeRows) shelves else DiscoveryShelves(emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList())
    // "Continuer à regarder" opens its collection from its header; a long click on its cards gives the id,
    // on the other rows the entry.
    val onContinueHeader: (Any?) -> Unit = { onOpenCollection(it as HomeCollection) }
    // A long click delivers either a MediaEntry or a bare id string, and both reduce to the id.
    // Any other type fails the String cast.
    val onMore: (Any?) -> Unit = { onToggleFavorite(if (it is MediaEntry) it.id else it as String) }
    // Lambda parameter types are erased at runtime, so these unchecked casts succeed. By position,
    // isChild fills the loading slot, and the animation-and-family list goes to filters, which
    // still shows for a child when home rows are off. The action and documentary lists appear only
    // with rows on.
    @Suppress("UNCHECKED_CAST")
    val layout = HomeFeedLayout(
        onMovies, onSeries, onLive, onFavorites, onReplays,
        shelves.featuredItems(), false, onItemClick, onItemLongClick,
        resume, onResume, positions as Map<String, Any?>, onContinueHeader as (MediaEntry) -> Unit, onMore as (MediaEntry) -> Unit,
        isChild, if (showHomeRows || isChild) genres.second else emptyList(), catalog, rows.newMovies, rows.newSeries, rows.bestMovies, rows.bestSeries,
        if (showHomeRows) genres.first else emptyList(), if (showHomeRows) genres.third else emptyList(),
        onOpenCollection,
    )
    // with(layout) brings the class's extension invoke into scope, so it runs against this box's
    // constraints.
    BoxWithConstraints(Modifier.fillMaxSize()) {
        with(layout) { invoke() }
    }
}
