/*
 * Draws a searchable, optionally categorised list of catalogue entries and keeps its filter state
 * across recreation with rememberSaveable. Any change to items, search text or category restarts
 * one effect, which passes the states to refreshScreenContent; that call writes the narrowed list
 * into shownState, and the LazyColumn draws it. A second effect opens a channel by itself once,
 * the first time a non-empty list appears with no search or category. CategoryPanel, CategoryRow
 * and EntryRow are the private pieces of the layout below the search field.
 */
package app.catalog.screen

import androidx.compose.foundation.clickable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.runtime.currentComposer
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.iptv.MediaEntry
import app.playlist.refreshScreenContent
import app.playback.LiveTagsBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A catalogue section of the side panel (AppScreenContent): Live TV (route live, with categories) and Replay
 * (route replays). [items] come as the shell hands them (the view model's catalogue after its filters); the
 * search and a chosen category narrow them through refreshScreenContent (ChannelFilterLambda). Categories
 * are grouped "CATÉGORIES FR" then "AUTRES CATÉGORIES", each group in the order of [categories] (the live
 * categories most watched first), then by name ([orderCategories]). A list of [liveChannels] (by default one with
 * categories: Live TV's) shows the live group cards and opens the selected channel, or the first, once when its
 * list first shows (the auto-open of ChannelRefresher.advanceIndex).
 * [query] is the label the shell passes beside the categories; the search does not read it.
 */
@Composable
fun CatalogSection(
    title: String,
    subtitle: String,
    items: List<MediaEntry>,
    showFavorites: Boolean,
    onOpen: (MediaEntry) -> Unit,
    onToggleFavorite: (MediaEntry) -> Unit,
    searchPlaceholder: String,
    hasCategories: Boolean = false,
    categories: List<*> = emptyList<Any?>(),
    query: String? = null,
    typeLabel: (@Composable () -> Unit)? = null,
    liveChannels: Boolean = hasCategories,
) {
    // Kept as a state object, not only as a delegate, because refreshScreenContent receives it
    // whole.
    val searchState = rememberSaveable { mutableStateOf("") }
    var search by searchState
    // The chosen category (or special mode), a state of its own: CategoryBoxContent's back button resets it.
    val categoryState = rememberSaveable { mutableStateOf<Any?>(null) }
    var selectedCategory by categoryState
    // Holds the highlighted row. It is null at first, which makes the auto-open fall back to the
    // first entry.
    var selectedId by rememberSaveable { mutableStateOf<String?>(null) }
    // Starts as liveChannels, so screens without a channel list never auto-open. Because it is
    // saveable, it stays false after the one opening when the screen is recreated.
    var autoOpenPending by rememberSaveable { mutableStateOf(liveChannels) }
    // Shared by the LazyColumn, refreshScreenContent and the auto-open scroll.
    val listState = rememberLazyListState()

    // Recomputed only when items, categories or hasCategories change. Non-String categories are
    // dropped before CategoryFilters sees them, and without categories there are no options.
    val options = remember(items, categories, hasCategories) {
        if (hasCategories) CategoryFilters.options(items, categories.filterIsInstance<String>()) else emptyList()
    }
    // A chosen category that left the list is forgotten.
    LaunchedEffect(options) {
        // For example, with Sport chosen, a new items list that yields no Sport option clears the
        // choice.
        if (selectedCategory != null && options.none { it.name == selectedCategory }) selectedCategory = null
    }
    // Trimmed, so a search of only spaces counts as empty and does not block the auto-open.
    val term = search.trim()
    // refreshScreenContent narrows the list off the composition (ChannelFilterLambda): the search, after a short
    // pause while it is typed, then the category (or a special mode); the list goes back to its top when they change.
    val shownState = remember { mutableStateOf(items) }
    val shown by shownState
    // filtering and filterKey are remembered here so they keep their values between restarts of
    // the effect below.
    val filtering = remember { mutableStateOf(false) }
    val filterKey = remember { mutableStateOf<Pair<String, String?>>("" to null) }
    // A change to any key cancels the running pass and starts another, so each keystroke starts
    // filtering over.
    LaunchedEffect(items, search, selectedCategory) {
        @Suppress("UNCHECKED_CAST")
        refreshScreenContent(null, items, listState, categoryState as MutableState<String?>, filtering, shownState, searchState, filterKey, hashSetOf(), emptyList())
    }
    // The live group cards (LiveTagsBuilder kind 1, drawn by ListBuilder kind 0): a click chooses the group as the category.
    val groups = produceState(emptyList<LiveDiscoveryCardModel>(), items, liveChannels) {
        @Suppress("UNCHECKED_CAST")
        if (liveChannels) value = withContext(Dispatchers.Default) { (LiveTagsBuilder(emptyList(), items, null, 1) as suspend (Any?) -> List<LiveDiscoveryCardModel>)(null) }
    }
    // Auto-open: once the list has entries, the selected channel (else the first) is scrolled to and opened;
    // a search or a category chosen before blocks it.
    LaunchedEffect(shown, autoOpenPending) {
        // An empty list only waits, because the next non-empty shown restarts the effect.
        if (!autoOpenPending || shown.isEmpty()) return@LaunchedEffect
        // Blocking is final: the flag is cleared, so clearing the search later does not reopen
        // anything.
        if (term.isNotEmpty() || selectedCategory != null) {
            autoOpenPending = false
            return@LaunchedEffect
        }
        // indexOfFirst gives -1 when selectedId is null or no longer shown, and coerceAtLeast
        // turns that into 0. A selected id at index 4 opens row 4; otherwise row 0 opens.
        val target = shown.indexOfFirst { it.id == selectedId }.coerceAtLeast(0)
        selectedId = shown[target].id
        listState.scrollToItem(target)
        // Two frames let the list recompose before the opening.
        withFrameNanos { }
        withFrameNanos { }
        // The flag is cleared before onOpen, and the restart this causes stops at the first check,
        // so the channel opens only once.
        autoOpenPending = false
        onOpen(shown[target])
    }

    Column(Modifier.fillMaxSize().padding(horizontal = 20.dp, vertical = 12.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            if (hasCategories) {
                // The header of the channel list: the back button while a category is chosen, the heading, the
                // clear-search button and "all categories", laid out for the width (CategoryBoxContent).
                val focusRequester = remember { FocusRequester() }
                // focusRequester is remembered, so the header gets the same instance on every
                // recomposition.
                BoxWithConstraints(Modifier.weight(1f)) {
                    CategoryBoxContent(
                        selectedCategory != null, categoryState, false, title, subtitle, false, selectedCategory as String?,
                        { selectedCategory = it }, search, { search = "" }, { selectedCategory = null }, focusRequester,
                    ).invoke(this, currentComposer, 0)
                }
            } else {
                Column(Modifier.weight(1f)) {
                    Text(title, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
                    Text(subtitle, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            }
            // Drawn after the weighted heading, so the type label sits at the end of the row.
            typeLabel?.invoke()
        }
        // The field's own clear icon shows only without categories and only while the text is
        // non-blank. With categories, clearing is done by the header through the { search = "" }
        // callback passed above.
        OutlinedTextField(
            value = search,
            onValueChange = { search = it },
            modifier = Modifier.fillMaxWidth().testTag("content_search"),
            placeholder = { Text(searchPlaceholder) },
            leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
            trailingIcon = if (!hasCategories && search.isNotBlank()) {
                {
                    IconButton(onClick = { search = "" }, modifier = Modifier.testTag("clear_content_search")) {
                        Icon(Icons.Filled.Clear, contentDescription = "Effacer la recherche")
                    }
                }
            } else null,
            singleLine = true,
        )
        // The group row is drawn only once the produced cards are non-empty.
        if (groups.value.isNotEmpty()) {
            @Suppress("UNCHECKED_CAST")
            LazyRow(Modifier.testTag("live_groups"), horizontalArrangement = Arrangement.spacedBy(12.dp),
                content = ListBuilder(groups, selectedCategory as String?, false, true) { selectedCategory = it } as LazyListScope.() -> Unit)
        }
        Row(Modifier.fillMaxSize(), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            if (hasCategories) {
                CategoryPanel(options, selectedCategory as String?) { selectedCategory = it }
            }
            // The list stays laid out under the empty text: refreshScreenContent scrolls it when the filter changes.
            Box(Modifier.weight(1f).fillMaxHeight()) {
                // Uses the same listState as the auto-open and refreshScreenContent, so their
                // scrolls move this list.
                LazyColumn(Modifier.fillMaxSize().testTag("catalog_list"), state = listState) {
                    // Keys are entry ids, so ids must be unique within shown, since a lazy list
                    // rejects a repeated key. A tap records the id as selected before it calls
                    // onOpen.
                    items(shown, key = { it.id }) { entry ->
                        EntryRow(entry, entry.id == selectedId, showFavorites, { selectedId = entry.id; onOpen(entry) }, { onToggleFavorite(entry) })
                    }
                }
                if (shown.isEmpty()) {
                    Text(
                        "Aucun résultat",
                        Modifier.padding(top = 16.dp).testTag("catalog_empty"),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
        }
    }
}

/**
 * Lists the category options and adds a group heading wherever isFrench changes between
 * neighbours. Tapping the chosen category clears it; tapping another chooses that one.
 */
@Composable
private fun CategoryPanel(options: List<CategoryOption>, selected: String?, onSelect: (String?) -> Unit) {
    LazyColumn(Modifier.width(260.dp).fillMaxHeight().testTag("category_list")) {
        // For example, French, French, other, other gives a heading before index 0 and before
        // index 2. Heading keys are header_true and header_false, so each group must be contiguous
        // in options or a key would repeat.
        options.forEachIndexed { index, option ->
            // The group header shows where the group changes.
            if (index == 0 || options[index - 1].isFrench != option.isFrench) {
                item(key = "header_" + option.isFrench) {
                    Text(
                        if (option.isFrench) "CATÉGORIES FR" else "AUTRES CATÉGORIES",
                        Modifier.padding(start = 10.dp, top = 12.dp, end = 10.dp, bottom = 6.dp),
                        style = MaterialTheme.typography.labelMedium,
                        color = MaterialTheme.colorScheme.primary,
                    )
                }
            }
            // Category keys are built from the names, so option names must be distinct.
            item(key = "category_" + option.name) {
                CategoryRow(option.name, option.count, selected == option.name, Modifier.testTag("category_option_" + option.name)) {
                    onSelect(if (selected == option.name) null else option.name)
                }
            }
        }
    }
}

/**
 * One clickable category line: the name takes the free width and ends in an ellipsis, and the
 * count sits at the right. The selected line is bold and in the primary colour.
 */
@Composable
private fun CategoryRow(name: String, count: Int, selected: Boolean, modifier: Modifier, onClick: () -> Unit) {
    Row(
        modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 10.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            name, Modifier.weight(1f), maxLines = 1, overflow = TextOverflow.Ellipsis,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
            color = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
        )
        Text(count.toString(), style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

/**
 * One list row holds the name, an optional detail line and, when showFavorites is on, a favourite
 * button, followed by a divider.
 */
@Composable
private fun EntryRow(entry: MediaEntry, selected: Boolean, showFavorites: Boolean, onOpen: () -> Unit, onToggleFavorite: () -> Unit) {
    Column(Modifier.fillMaxWidth().testTag("catalog_item_" + entry.id)) {
        Row(
            Modifier.fillMaxWidth().clickable(onClick = onOpen).padding(horizontal = 8.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(Modifier.weight(1f)) {
                Text(
                    entry.name, maxLines = 1, overflow = TextOverflow.Ellipsis,
                    fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
                )
                // The programme title wins over the subtitle, and the category follows after a
                // middle dot. No programme, subtitle S1 and category Drama give "S1 · Drama"; all
                // three null give an empty string and no second line.
                val detail = listOfNotNull(entry.programmeTitle ?: entry.subtitle, entry.category).joinToString(" · ")
                if (detail.isNotEmpty()) {
                    Text(detail, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            }
            if (showFavorites) {
                Spacer(Modifier.width(8.dp))
                // The icon and its description follow entry.isFavorite as the caller supplies it;
                // the click only calls onToggleFavorite.
                IconButton(onClick = onToggleFavorite, modifier = Modifier.testTag("favorite_" + entry.id)) {
                    Icon(
                        if (entry.isFavorite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                        contentDescription = if (entry.isFavorite) "Retirer des favoris" else "Ajouter aux favoris",
                    )
                }
            }
        }
        HorizontalDivider()
    }
}
