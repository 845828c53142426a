/*
 * Builds the app's shell screen: a side navigation rail that can expand into a wider panel, with
 * the main content filling the rest of the row. navigationDrawer keeps one PlayerCheck per route
 * and wires focus so that focus entering the rail expands it, while dismissPanel collapses it and
 * sends focus back to the content or to a restorer the PlayerCheck holds. sidePanel shows either
 * the logo and destination list or, when a catalog panel is active, a back item and categoryPanel.
 * categoryPanel either filters its categories locally or passes search text to the PlayerCheck,
 * depending on the titles/categories mode. navItem draws every row in both the collapsed and
 * expanded layouts.
 */
package app.navigation

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeGestures
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.titles.normalizeText as normalizeForSearch
import app.theme.AppColors.accent as FocusAccent
import kotlinx.coroutines.launch
import q7.SearchField
import app.iptv.ActivationStatus
import v4.AppLogo
import v4.BackArrowIcon
import java.util.Locale

// When true, side navigation icons do not rotate on focus or selection.
val LocalIconRotationDisabled = staticCompositionLocalOf { false }

/**
 * Composition local whose default is false until a provider overrides it for a subtree; being
 * static, a new provided value recomposes the whole subtree rather than tracking individual
 * readers.
 */
val LocalSidePanelFlag = staticCompositionLocalOf { false }

@Composable
fun navigationDrawer(
    current: String,
    onNavigate: (String) -> Unit,
    itemId: Long?,
    activation: ActivationStatus?,
    hideSidePanel: Boolean,
    content: @Composable () -> Unit,
    secondaryContent: @Composable () -> Unit,
    overlayContent: @Composable () -> Unit
) {
    // Keyed on the route, so each navigation gets a fresh PlayerCheck and any expanded state, open
    // panel or content mode from the previous route is dropped.
    val playerCheck = remember(current) { PlayerCheck() }
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    // Set by dismissPanel just before it clears focus, so that the focus change it causes does not
    // immediately re-expand the rail; every run of the effect below clears it again.
    val restoreFocusPending = remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused = interactionSource.collectIsFocusedAsState()
    // Reruns whenever the rail's focus or focusRequestState changes. When focus lands on the rail
    // and no dismissal is pending, the rail expands. Each run ends by clearing the pending flag,
    // so a flag set by dismissPanel can suppress at most one expansion.
    LaunchedEffect(isFocused.value, playerCheck.focusRequestState.value) {
        if (isFocused.value && !restoreFocusPending.value) {
            playerCheck.expandedState.value = true
        }
        restoreFocusPending.value = false
    }
    val keyboard = LocalSoftwareKeyboardController.current
    // Reads the IME inset in pixels; any non-zero bottom inset is treated as the keyboard being
    // visible.
    val imeVisible = WindowInsets.ime.getBottom(LocalDensity.current) > 0
    // Back is intercepted only while the panel is expanded. With the keyboard showing, the first
    // press only hides it and a second press dismisses the panel.
    // While the category panel is shown, back first returns to the main menu (ConditionalAction).
    BackHandler(playerCheck.isExpanded(), ConditionalAction(imeVisible, keyboard, playerCheck, focusManager, restoreFocusPending, focusRequester))
    BoxWithConstraints(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .windowInsetsPadding(WindowInsets.safeGestures)
    ) {
        // The rail is 96 wide from 1000 dp, 82 below; open, the panel is 300 or 258, never wider
        // than the screen less 32 (the widths the shell layout gives the panel).
        val wide = maxWidth >= 1000.dp
        // Example: with maxWidth 900 dp, collapsed gives 82 dp and expanded gives min(258, 868) =
        // 258 dp. On a 280 dp screen, expanded gives min(258, 248) = 248 dp.
        val panelWidth = if (playerCheck.isExpanded()) minOf(if (wide) 300.dp else 258.dp, maxWidth - 32.dp) else if (wide) 96.dp else 82.dp
        Row(Modifier.fillMaxSize()) {
            // When hidden, the rail is not composed at all, so its focusable and key handling are
            // gone too, and the weighted content Box takes the full row width.
            if (!hideSidePanel) {
                sidePanel(
                    playerCheck,
                    current,
                    itemId,
                    activation,
                    Modifier
                        .width(panelWidth)
                        .fillMaxHeight()
                        .focusable(interactionSource = interactionSource),
                    onNavigate,
                    onSelect = { dismissPanel(focusManager, playerCheck, restoreFocusPending, focusRequester) }
                )
            }
            // This Box carries the focusRequester that dismissPanel falls back to when PlayerCheck
            // has no focusRestorer, so focus returns to the content area.
            Box(
                Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .focusRequester(focusRequester)
            ) {
                // The three slots are stacked in the same Box in this order, so secondaryContent
                // draws over content, and overlayContent draws over both.
                content()
                secondaryContent()
                overlayContent()
            }
        }
    }
}

/**
 * Emits nothing unless PlayerCheck has a current panel. Two buttons switch between titles
 * (content) mode and categories mode. The search field and list react to the mode: in categories
 * mode the local query filters the catalog items, while in content mode the field edits the
 * catalog's own searchText. Clicking a row clears the query, selects the item and calls onDismiss.
 */
@Composable
fun categoryPanel(
    playerCheck: PlayerCheck,
    modifier: Modifier,
    focusRequester: FocusRequester,
    onSearchFocusChanged: (Boolean) -> Unit,
    onDismiss: () -> Unit
) {
    // Early return: without a current panel nothing is drawn, and no state below is remembered.
    val catalog: CatalogResult = playerCheck.currentPanel() ?: return
    val items = catalog.items
    // The categories filter text is held here and is not stored in the PlayerCheck; it survives
    // mode switches but is reset when a row is clicked.
    val query = remember { mutableStateOf("") }
    // In content mode the search text belongs to the panel, so categories are not filtered here.
    val filtered = remember(query.value, items, playerCheck.isContentMode()) {
        // In content mode the query is never applied, so every item stays in the list whatever was
        // typed earlier.
        var normalizedQuery = ""
        if (!playerCheck.isContentMode()) {
            normalizedQuery = normalizeForSearch(query.value.trim())
        }
        // Both the query and each name go through the same normalizeForSearch, then a substring
        // test is applied, so matching ignores whatever differences that normalization removes.
        // Surrounding spaces in the query are trimmed first.
        items.filter { normalizeForSearch(it.name).contains(normalizedQuery) }
    }
    // Attached only to the row at index 0; if the filtered list is empty it stays unattached,
    // which is why its requestFocus calls are wrapped in runCatching.
    val firstItemFocusRequester = remember { FocusRequester() }
    val scope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    // Runs on first composition and on every mode flip, so the list always starts at the top after
    // switching between titles and categories.
    LaunchedEffect(playerCheck.isContentMode()) {
        listState.scrollToItem(0)
    }
    Column(modifier.padding(top = 8.dp)) {
        Row(Modifier.fillMaxWidth()) {
            TextButton(
                onClick = { playerCheck.setContentMode(true) },
                modifier = Modifier
                    .weight(1f)
                    .testTag("panel_titles_mode")
            ) {
                Text(
                    "Titres",
                    fontWeight = if (playerCheck.isContentMode()) FontWeight.SemiBold else FontWeight.Normal
                )
            }
            TextButton(
                onClick = { playerCheck.setContentMode(false) },
                modifier = Modifier
                    .weight(1f)
                    .testTag("panel_categories_mode")
            ) {
                Text(
                    "Cat\u00e9gories",
                    fontWeight = if (!playerCheck.isContentMode()) FontWeight.SemiBold else FontWeight.Normal
                )
            }
        }
        // Keyed on the mode, so SearchField is recreated on each switch and anything remembered
        // inside it starts fresh instead of carrying over between the two texts.
        key(playerCheck.isContentMode()) {
            SearchField(
                if (playerCheck.isContentMode()) catalog.searchText else query.value,
                { text: String ->
                    if (playerCheck.isContentMode()) {
                        playerCheck.setSearchText(text)
                    } else {
                        query.value = text
                    }
                },
                if (playerCheck.isContentMode()) catalog.searchHint else "Filtrer les cat\u00e9gories",
                Modifier
                    .fillMaxWidth()
                    .testTag(if (playerCheck.isContentMode()) "panel_content_search" else "category_search")
                    .focusRequester(focusRequester)
                    .onFocusChanged { onSearchFocusChanged(it.isFocused) },
                {
                    // Scrolls before requesting focus so that row 0 is composed and its requester
                    // attached; requestFocus throws if the requester is unattached, which
                    // runCatching absorbs.
                    scope.launch {
                        listState.scrollToItem(0)
                        runCatching { firstItemFocusRequester.requestFocus() }
                    }
                },
                {
                    // In content mode this callback dismisses the panel instead of moving into the
                    // list, because the list then shows the unfiltered categories rather than
                    // results for the typed text.
                    if (playerCheck.isContentMode()) {
                        onDismiss()
                    } else {
                        scope.launch {
                            listState.scrollToItem(0)
                            runCatching { firstItemFocusRequester.requestFocus() }
                        }
                    }
                }
            )
        }
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .padding(top = 8.dp)
                .testTag("category_list"),
            state = listState,
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // Index 0 gets the shared first-item requester so both search callbacks can move focus
            // into the list.
            itemsIndexed(filtered) { index, item ->
                navItem(
                    item.name,
                    null,
                    false,
                    true,
                    if (index == 0) Modifier.focusRequester(firstItemFocusRequester) else Modifier,
                    onClick = {
                        query.value = ""
                        playerCheck.select(item)
                        onDismiss()
                    }
                )
            }
        }
    }
}

/**
 * Renders one navigation row. Focus is tracked locally through onFocusChanged and drives the
 * gradient, border, tint and optional icon rotation. Collapsed rows stack a small icon over a
 * one-line label; expanded rows lay out an accent bar when selected, then the icon, label and
 * optional count in a row. Both D-pad center and an ordinary click call onClick.
 */
@Composable
fun navItem(
    text: String,
    icon: ImageVector?,
    selected: Boolean,
    expanded: Boolean,
    modifier: Modifier,
    count: Int? = null,
    rotateIconOnFocus: Boolean = false,
    keepFullSize: Boolean = false,
    onClick: () -> Unit
) {
    // Local mirror of this row's focus, updated by the onFocusChanged modifier below; it resets if
    // the row leaves composition.
    val focused = remember { mutableStateOf(false) }
    val rotationDisabled = LocalIconRotationDisabled.current
    // Turns to 180 degrees over 480 ms only when rotation is requested by the caller, the row is
    // focused or selected, and LocalIconRotationDisabled is false; otherwise it animates back to
    // 0.
    val rotation = animateFloatAsState(
        if (rotateIconOnFocus && (focused.value || selected) && !rotationDisabled) 180.0f else 0.0f,
        tween(480),
        label = "sideIconRotation"
    )
    val shape = RoundedCornerShape(12.dp)
    // Only collapsed rows shrink on short screens (under 600 dp high); expanded rows keep their
    // normal size whatever the height.
    val shortScreen = if (!expanded) LocalConfiguration.current.screenHeightDp < 600 else false
    val compact = shortScreen && !keepFullSize
    val colors = if (selected) {
        listOf(Color(0xFF78060D), Color(0xFF321011))
    } else if (focused.value) {
        listOf(Color(0xFF241012), Color(0xFF111111))
    } else {
        listOf(Color.Transparent, Color.Transparent)
    }
    // Minimum height is 48 dp expanded, 36 dp collapsed and compact, and 58 dp collapsed
    // otherwise. The clip comes before the background so the gradient follows the rounded shape;
    // unfocused rows get a zero-width transparent border.
    val itemModifier = modifier
        .fillMaxWidth()
        .heightIn(min = if (expanded) 48.dp else if (compact) 36.dp else 58.dp)
        .clip(shape)
        .background(Brush.horizontalGradient(colors))
        .border(
            if (focused.value) 2.dp else 0.dp,
            if (focused.value) FocusAccent else Color.Transparent,
            shape
        )
        .onFocusChanged { focused.value = it.isFocused }
        .semantics(mergeDescendants = false) { this.selected = selected }
        .onKeyEvent { event ->
            if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionCenter) {
                onClick()
                true
            } else {
                false
            }
        }
        .clickable(onClick = onClick)
    // The collapsed layout gives the icon the label as its content description, since the label
    // text is tiny and truncated to one line.
    if (!expanded) {
        Column(
            modifier = itemModifier.padding(horizontal = 4.dp, vertical = if (compact) 2.dp else 7.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (icon != null) {
                Icon(
                    icon,
                    text,
                    Modifier
                        .size(if (compact) 17.dp else 23.dp)
                        .rotate(rotation.value),
                    tint = if (!focused.value && !selected) Color(0xFFBDBDBD) else Color.White
                )
            }
            Text(
                text,
                Modifier.padding(top = if (compact) 1.dp else 4.dp),
                color = if (!focused.value && !selected) Color(0xFFBDBDBD) else Color.White,
                fontSize = if (compact) 6.sp else 9.sp,
                fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    } else {
        Row(
            modifier = itemModifier.padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The accent bar and its spacer appear only for the selected row, marking it beside
            // the icon.
            if (selected && expanded) {
                Box(
                    Modifier
                        .width(3.dp)
                        .height(24.dp)
                        .background(FocusAccent)
                )
            }
            if (selected && expanded) {
                Spacer(Modifier.width(8.dp))
            }
            if (icon != null) {
                // Expanded rows always pass a null description because the label text sits next to
                // the icon.
                Icon(
                    icon,
                    if (expanded) null else text,
                    Modifier
                        .size(24.dp)
                        .rotate(rotation.value),
                    tint = if (!focused.value && !selected) {
                        MaterialTheme.colorScheme.onSurfaceVariant
                    } else {
                        MaterialTheme.colorScheme.onSurface
                    }
                )
            }
            if (icon != null) {
                Spacer(Modifier.width(12.dp))
            }
            // The label takes the remaining width, so the count stays at the end; rows without an
            // icon may wrap to two lines.
            Text(
                text,
                Modifier.weight(1f),
                color = Color.White,
                fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = if (icon == null) 2 else 1,
                style = MaterialTheme.typography.labelLarge
            )
            // The count is drawn only when non-null; a count of zero still shows.
            if (count != null) {
                Text(
                    count.toString(),
                    Modifier.padding(start = 6.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
    }
}

/**
 * Collapses the rail and hands focus back. The order matters: the pending flag must be set before
 * focus is cleared, or the focus effect in navigationDrawer could expand the rail again. It also
 * resets content mode and focusRequestState, then prefers the PlayerCheck's focusRestorer over the
 * content Box.
 */
fun dismissPanel(
    focusManager: FocusManager,
    playerCheck: PlayerCheck,
    restoreFocusPending: MutableState<Boolean>,
    focusRequester: FocusRequester
) {
    restoreFocusPending.value = true
    // Forced clear, so focus leaves the rail even if the focused node would otherwise hold on to
    // it.
    focusManager.clearFocus(force = true)
    playerCheck.expandedState.value = false
    playerCheck.setContentMode(false)
    playerCheck.focusRequestState.value = false
    // When a restorer is set, it alone decides where focus goes and the content Box requester is
    // skipped.
    val focusRestorer = playerCheck.focusRestorer
    if (focusRestorer != null) {
        focusRestorer()
        return
    }
    // Wrapped because requestFocus throws when the requester is not attached to a composed node.
    runCatching { focusRequester.requestFocus() }
}

/**
 * Shows either the logo and destination list, or, when the rail is expanded, the PlayerCheck is
 * active and a panel is open, a back row, the panel title and categoryPanel. A focus request
 * counter on PlayerCheck moves focus to the current destination, the panel's search field or the
 * back row. Pressing right anywhere in the panel, outside the search field, dismisses it through
 * onSelect.
 */
@Composable
fun sidePanel(
    playerCheck: PlayerCheck,
    current: String,
    itemId: Long?,
    activation: ActivationStatus?,
    modifier: Modifier,
    onNavigate: (String) -> Unit,
    onSelect: () -> Unit
) {
    val selectedItemFocusRequester = remember { FocusRequester() }
    val backFocusRequester = remember { FocusRequester() }
    val panelFocusRequester = remember { FocusRequester() }
    val expanded = playerCheck.isExpanded()
    // All three conditions are needed; an open panel on a collapsed or inactive rail still shows
    // the destination list.
    val hasCategory = expanded &&
            playerCheck.isActive() &&
            playerCheck.currentPanel() != null
    val isSettings = current == "settings"
    // The short-screen logo height applies below 560 dp, except on the settings route, which
    // always keeps the full logo height.
    val shortScreen = LocalConfiguration.current.screenHeightDp < 560 && !isSettings
    val searchFocused = remember { mutableStateOf(false) }
    // Each change of focusRequests picks a target. With no panel it is the current destination; in
    // content mode it is the search field, since panelFocusRequester is handed to categoryPanel;
    // otherwise it is the back row. runCatching covers targets that are not composed, such as a
    // panel that is set while hasCategory is false.
    LaunchedEffect(playerCheck.focusRequests.intValue) {
        runCatching {
            when {
                playerCheck.currentPanel() == null -> selectedItemFocusRequester.requestFocus()
                playerCheck.isContentMode() -> panelFocusRequester.requestFocus()
                else -> backFocusRequester.requestFocus()
            }
        }
    }
    Column(
        modifier
            .background(Color(0xFF070707))
            .testTag(if (expanded) "side_panel_expanded" else "side_panel_collapsed")
            .onKeyEvent { event ->
                if (hasCategory && !searchFocused.value &&
                    event.type == KeyEventType.KeyDown && event.key == Key.DirectionRight
                ) {
                    // Key events bubble up from the focused child, so this catches D-pad right
                    // from any row while a category panel is shown. It is skipped while the search
                    // field has focus so the cursor can still move.
                    onSelect()
                    true
                } else {
                    false
                }
            }
            .padding(horizontal = 10.dp, vertical = 8.dp)
    ) {
        // Destination mode: the logo row, then the scrolling list and the pinned settings entry.
        if (!hasCategory) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(if (shortScreen) 44.dp else 76.dp)
                    .testTag("phnx_side_brand")
                    .padding(horizontal = if (expanded) 8.dp else 0.dp, vertical = 8.dp),
                horizontalArrangement = if (expanded) Arrangement.Start else Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                AppLogo(size = if (expanded) 42 else 38)
                if (expanded) {
                    Text(
                        "ORBIT TV",
                        Modifier.padding(start = 10.dp),
                        color = MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.ExtraBold
                    )
                }
            }
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .testTag("side_navigation"),
                verticalArrangement = if (isSettings) Arrangement.SpaceEvenly else Arrangement.spacedBy(4.dp)
            ) {
                // Settings is excluded here and drawn separately below. On the settings route
                // icons do not rotate, rows keep full size, and the list spreads rows evenly.
                items(NavigationItems.items.filter { it.route != "settings" }) { destination ->
                    navItem(
                        destination.label,
                        destination.icon,
                        destination.route == current,
                        expanded,
                        Modifier
                            .testTag("nav_" + destination.route)
                            .then(
                                if (destination.route == current) {
                                    // The focus requester is attached only to the destination
                                    // whose route equals current, so the focus effect lands on the
                                    // active entry.
                                    Modifier.focusRequester(selectedItemFocusRequester)
                                } else {
                                    Modifier
                                }
                            ),
                        null,
                        !isSettings,
                        isSettings
                    ) {
                        onNavigate(destination.route)
                    }
                }
            }
            // The settings entry is pinned below the scrolling list.
            val settings = NavigationItems.items.firstOrNull { it.route == "settings" }
            // If no destination has the settings route, nothing is pinned.
            if (settings != null) {
                navItem(
                    settings.label,
                    settings.icon,
                    settings.route == current,
                    expanded,
                    Modifier
                        .testTag("nav_" + settings.route)
                        .then(
                            if (settings.route == current) {
                                Modifier.focusRequester(selectedItemFocusRequester)
                            } else {
                                Modifier
                            }
                        ),
                    null,
                    !isSettings,
                    isSettings
                ) {
                    onNavigate(settings.route)
                }
            }
        } else {
            // Always drawn in the expanded layout; clicking it closes the panel through
            // closePanel, and the rail shows the destination list again.
            navItem(
                "Menu principal",
                BackArrowIcon,
                false,
                true,
                Modifier
                    .focusRequester(backFocusRequester)
                    .testTag("side_panel_back"),
                onClick = { playerCheck.closePanel() }
            )
            // hasCategory already required currentPanel() to be non-null in this composition.
            val catalog = playerCheck.currentPanel()!!
            Text(
                catalog.title.uppercase(Locale.FRANCE),
                Modifier.padding(start = 10.dp, end = 10.dp, bottom = 10.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelMedium
            )
            Text(
                "Explorer",
                Modifier.padding(horizontal = 10.dp),
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleLarge
            )
            // onSelect is passed as onDismiss, so choosing a category or dismissing from
            // content-mode search collapses the rail just as D-pad right does.
            categoryPanel(
                playerCheck,
                Modifier.weight(1f),
                panelFocusRequester,
                { searchFocused.value = it },
                onSelect
            )
        }
    }
}
