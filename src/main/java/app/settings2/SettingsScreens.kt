/*
 * Builds the settings screen in Compose: a home list of grouped section tiles and a detail view
 * for one selected section. SettingsScreen keeps the open section and the last opened section as
 * saveable names. With no section open it shows SettingsHome, whose SettingsGroupCard items lay
 * out SettingsFamilyItem tiles in three columns or one. Otherwise it shows SettingsHeader above
 * SettingsContent, which picks the panel for that section. Panels never change settings in place:
 * each builds a changed AppSettingsState copy and hands it to onSettings, and action rows call the
 * callbacks passed down from SettingsScreen. System back and the header arrow both clear the open
 * section and set a returning flag, which decides which tile the home treats as the one to
 * restore.
 */
package app.settings2

import ab.ScreenSectionLambda
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material.icons.rounded.ExpandLess
import androidx.compose.material.icons.rounded.ExpandMore
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import app.playback.parentalPinMatches
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.InputMode
import androidx.compose.ui.platform.LocalInputModeManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.iptv.ActivationStatus
import app.iptv.AppSettingsState
import app.iptv.Catalog
import app.iptv.DeviceActivation
import app.iptv.ProviderProbeResult
import app.account.ui.ProfileTextLambdas
import app.input.FamilyAvatar
import app.input.StateUpdateLambda
import androidx.compose.runtime.currentComposer
import java.text.DateFormat
import java.util.Date

/**
 * Each group gives an id, a title, a subtitle, an icon and its sections in display order;
 * SettingsGroupCard chunks that order into rows. The ids also build the test tags
 * ("settings_group_" + id). Each section appears in only one group, so only one tile anywhere can
 * match the section being restored. settingsGroups.first().sections.first() (ACCOUNT here) is the
 * tile SettingsScreen restores when the user is not returning from a section.
 */
internal val settingsGroups = listOf(
    SettingsGroupSpec(
        "account",
        "Compte et personnalisation",
        "G\u00e9rez votre compte, vos profils et vos pr\u00e9f\u00e9rences principales.",
        j9.g_2.v(),
        listOf(SettingsSection.ACCOUNT, SettingsSection.PROFILES, SettingsSection.PLAYBACK)
    ),
    SettingsGroupSpec(
        "content",
        "T\u00e9l\u00e9vision et contenu",
        "Configurez votre exp\u00e9rience de visionnage.",
        fd.g_2.x(),
        listOf(SettingsSection.TELEVISION, SettingsSection.BOUQUETS, SettingsSection.HISTORY)
    ),
    SettingsGroupSpec(
        "system",
        "Syst\u00e8me et appareil",
        "Optimisez les performances et g\u00e9rez votre appareil.",
        j9.g_2.w(),
        listOf(
            SettingsSection.PERFORMANCE,
            SettingsSection.PARENTAL,
            SettingsSection.ACCESSIBILITY,
            SettingsSection.DEVICE,
            SettingsSection.ABOUT
        )
    )
)

/**
 * Built once, one option per FamilyAvatar.labels entry, destructured as (id, name). ProfilesPanel
 * compares each option's id with the profile's avatar key and stores that id when an option is
 * clicked, so the ids must be the keys onUpdateProfile expects.
 */
private val avatarOptions = FamilyAvatar.labels.map { (id, name) ->
    ProfileAvatarSpec(id, name, Color.Transparent)
}

/**
 * Home list: the header as the first lazy item, then one card per settings group. lastSection is
 * the section whose tile receives the shared focusRequester. A local focused state, seeded from
 * lastSection, records the last tile that took focus so that wide tiles can keep it highlighted.
 * SettingsScreen drops this composable while a section is open, so the remembered focus state
 * starts again from lastSection whenever the home comes back.
 */
@Composable
private fun SettingsHome(
    lastSection: SettingsSection,
    wide: Boolean,
    listState: LazyListState,
    onBack: () -> Unit,
    onOpen: (SettingsSection) -> Unit
) {
    // A single requester is shared by every group card; SettingsGroupCard attaches it only to the
    // tile equal to restoreSection.
    val focusRequester = remember { FocusRequester() }
    // BoxWithConstraints is needed only for maxWidth, from which the wide-mode scale is derived.
    BoxWithConstraints(Modifier.fillMaxSize()) {
        // Three columns only in wide (keyboard input) mode. SettingsGroupCard derives its own wide
        // flag back from columns == 3, so any other column count there falls back to compact
        // sizing.
        val columns = if (wide) 3 else 1
        // Dp divided by Dp gives a plain Float ratio against a 1280 dp reference width. For
        // example, 1920 dp gives 1.5 and 960 dp gives 0.75. Every wide-mode size below is
        // multiplied by this ratio; compact sizes ignore it.
        val scale = maxWidth / 1280.dp
        // Holds the last focused section and is updated through each tile's onFocus. It is passed
        // to every card as focusedSection, so in wide mode the highlight stays on that tile after
        // focus leaves the tiles, for example to the back button.
        val focused = remember { mutableStateOf(lastSection) }
        LazyColumn(
            state = listState,
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // A null section makes the header show the generic title; its back action closes the
            // whole screen through SettingsScreen's onBack.
            item { SettingsHeader(null, onBack) }
            items(settingsGroups) { group ->
                SettingsGroupCard(
                    group = group,
                    columns = columns,
                    scale = scale,
                    focusedSection = focused.value,
                    onFocus = { focused.value = it },
                    onOpen = onOpen,
                    restoreSection = lastSection,
                    focusRequester = focusRequester
                )
            }
        }
    }
}

/**
 * The screen-wide gradient, drawn first in SettingsScreen's Box so that both the home and the
 * detail view sit above it.
 */
@Composable
private fun SettingsBackdrop() {
    Canvas(Modifier.fillMaxSize()) {
        drawRect(Brush.verticalGradient(listOf(Color(0xFF11080B), Color(0xFF0B1016))))
    }
}

/**
 * A switch row in which the whole row is the click target. It holds no checked state: a click
 * calls onCheckedChange(!checked), and the row only flips once the caller passes back a new
 * checked value. When enabled is false the click is switched off, the background drops from 0.55
 * to 0.28 alpha, and the title takes the variant color.
 */
@Composable
internal fun SettingsToggleRow(
    title: String,
    description: String,
    checked: Boolean,
    enabled: Boolean = true,
    onCheckedChange: (Boolean) -> Unit
) {
    // Set from onFocusChanged. Because that modifier comes before clickable in the chain, it
    // reports the focus of the clickable's own focus target, and a focused row gets a 2 dp primary
    // border.
    val focused = remember { mutableStateOf(false) }
    val colors = MaterialTheme.colorScheme
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 10.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(colors.surfaceVariant.copy(alpha = if (enabled) 0.55f else 0.28f))
            .border(
                if (focused.value) 2.dp else 0.dp,
                if (focused.value) colors.primary else Color.Transparent,
                RoundedCornerShape(14.dp)
            )
            .onFocusChanged { focused.value = it.isFocused }
            .clickable(enabled = enabled) { onCheckedChange(!checked) }
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = title,
                color = if (enabled) colors.onSurface else colors.onSurfaceVariant,
                fontWeight = FontWeight.SemiBold
            )
            Text(
                text = description,
                color = colors.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
        }
        // onCheckedChange is null, so the Switch is only drawn and takes no input. Every toggle
        // goes through the row's clickable and is never handled twice.
        Switch(checked = checked, onCheckedChange = null, enabled = enabled)
    }
}

/**
 * Card for the playback section: its header, then the SettingsPanelContent blocks of kinds 6 and
 * 7, each drawn with Content() and fed the same settings and onSettings.
 */
@Composable
private fun PlaybackPanel(settings: AppSettingsState, onSettings: (AppSettingsState) -> Unit) {
    SettingsCard {
        SettingsIconLabel(SettingsSection.PLAYBACK.title, SettingsSection.PLAYBACK.icon)
        SettingsPanelContent(6, settings, onSettings).Content()
        SettingsPanelContent(7, settings, onSettings).Content()
    }
}

/**
 * CHECKING and PENDING share the theme primary color, and ACTIVE and OFFLINE use fixed colors.
 * Every other status falls to the else branch and gets the theme error color, so a new status
 * value is shown as an error until it is given a branch.
 */
@Composable
internal fun activationStateColor(status: ActivationStatus): Color {
    return when (status) {
        ActivationStatus.CHECKING, ActivationStatus.PENDING -> MaterialTheme.colorScheme.primary
        ActivationStatus.ACTIVE -> Color(0xFF48CE75)
        ActivationStatus.OFFLINE -> Color(0xFFE0A92E)
        else -> MaterialTheme.colorScheme.error
    }
}

/**
 * The when has no else, so it must cover every ActivationStatus value. Adding a status therefore
 * fails to compile until a label is added here. ActivationSection and DevicePanel both show this
 * label.
 */
internal fun activationStateLabel(status: ActivationStatus): String {
    return when (status) {
        ActivationStatus.CHECKING -> "V\u00e9rification en cours"
        ActivationStatus.PENDING -> "En attente d\u2019activation"
        ActivationStatus.ACTIVE -> "Codes IPTV valides"
        ActivationStatus.BLOCKED -> "Appareil bloqu\u00e9"
        ActivationStatus.REVOKED -> "Codes ou acc\u00e8s r\u00e9voqu\u00e9s"
        ActivationStatus.EXPIRED -> "Codes IPTV expir\u00e9s"
        ActivationStatus.OFFLINE -> "Contr\u00f4le hors ligne"
        ActivationStatus.ERROR -> "Codes \u00e0 v\u00e9rifier"
    }
}

/**
 * millis counts from the epoch. A new SHORT/SHORT DateFormat is built on every call, using the
 * default locale and time zone, so the text follows the device settings.
 */
internal fun formatDateTime(millis: Long): String {
    return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(Date(millis))
}

/**
 * Category visibility editor with its own LazyColumn. It has three parts: a type picker, a search
 * field and a row per category. The type is kept as its enum name, and the query as a string, in
 * saveable state. The categories come from the matching Catalog list and the hidden set from the
 * matching settings field. Toggling a row sends a copy of the settings with that set changed
 * through updateHiddenCategories.
 */
@Composable
private fun BouquetsPanel(
    settings: AppSettingsState,
    catalog: Catalog,
    onSettings: (AppSettingsState) -> Unit
) {
    val typeName = rememberSaveable { mutableStateOf(MediaType.LIVE.name) }
    val query = rememberSaveable { mutableStateOf("") }
    // A stored name that no longer parses as a MediaType falls back to LIVE rather than throwing.
    val type = runCatching { MediaType.valueOf(typeName.value) }.getOrDefault(MediaType.LIVE)
    // Recomputed only when catalog or type changes. Each category is trimmed, and null or blank
    // ones are dropped. The rest are deduplicated case-sensitively and sorted ignoring case. For
    // example, [" News", "news", "News ", null, ""] gives ["News", "news"], two rows that differ
    // only in case.
    val categories = remember(catalog, type) {
        val entries = when (type) {
            MediaType.LIVE -> catalog.live
            MediaType.MOVIES -> catalog.movies
            MediaType.SERIES -> catalog.series
        }
        entries
            .mapNotNull { entry -> entry.category?.trim()?.takeIf { !it.isBlank() } }
            .distinct()
            .sortedWith(String.CASE_INSENSITIVE_ORDER)
    }
    // Not remembered: it is read from the current settings on every recomposition, so a toggle
    // shows as soon as onSettings feeds back the new state.
    val hidden = when (type) {
        MediaType.LIVE -> settings.hiddenLiveCategories
        MediaType.MOVIES -> settings.hiddenMovieCategories
        MediaType.SERIES -> settings.hiddenSeriesCategories
    }
    // An empty or whitespace-only query shows every category. Otherwise the query is trimmed and
    // matched as a substring ignoring case, so " spo " keeps "Sports" and "ESPORT".
    val filtered = remember(categories, query.value) {
        val needle = query.value.trim()
        if (needle.isBlank()) {
            categories
        } else {
            categories.filter { it.contains(needle, ignoreCase = true) }
        }
    }
    BoxWithConstraints(Modifier.fillMaxSize()) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(24.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // "Gestion des bouquets" (BouquetPanel kind 1): one button a type; a click sets typeName, empties the query.
            item { BouquetPanel(type, typeName, query, 1)(null, currentComposer, 0) }
            // Editing the query only filters the visible rows; it never changes the hidden sets.
            item {
                OutlinedTextField(
                    value = query.value,
                    onValueChange = { query.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Rechercher une cat\u00e9gorie") },
                    singleLine = true
                )
            }
            // Shown as matches over total, for example "3 / 12" while a search narrows twelve
            // categories to three.
            item {
                SettingsInfoRow("Cat\u00e9gories", "${filtered.size} / ${categories.size}")
            }
            // Membership is an exact, case-sensitive match on the trimmed name. Showing a row
            // removes that name from the hidden set and hiding it adds the name. Names hidden
            // earlier that no longer appear in the catalog stay in the set untouched.
            items(filtered) { category ->
                CategoryVisibilityRow(category, category !in hidden) { visible ->
                    updateHiddenCategories(
                        onSettings,
                        type,
                        settings,
                        if (visible) hidden - category else hidden + category
                    )
                }
            }
        }
    }
}

/**
 * A radio-style row. When selected it gets the primaryContainer background, a 1 dp primary border
 * and a filled inner dot. Focus raises the border to 2 dp; neither state gives a transparent
 * border. Most callers pass selected = false and an empty description, using it as a plain action
 * row.
 */
@Composable
private fun ChoiceRow(title: String, description: String, selected: Boolean, onClick: () -> Unit) {
    val focused = remember { mutableStateOf(false) }
    val colors = MaterialTheme.colorScheme
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(if (selected) colors.primaryContainer else colors.surfaceVariant.copy(alpha = 0.55f))
            .border(
                if (focused.value) 2.dp else if (selected) 1.dp else 0.dp,
                if (!focused.value && !selected) Color.Transparent else colors.primary,
                RoundedCornerShape(14.dp)
            )
            .onFocusChanged { focused.value = it.isFocused }
            .clickable(onClick = onClick)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 20 dp ring takes the primary color when selected and the outline color otherwise;
        // the 10 dp dot inside is composed only when selected.
        Box(
            modifier = Modifier
                .size(20.dp)
                .clip(CircleShape)
                .border(2.dp, if (selected) colors.primary else colors.outline, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            if (selected) {
                Box(Modifier.size(10.dp).clip(CircleShape).background(colors.primary))
            }
        }
        Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp)) {
            Text(text = title, fontWeight = FontWeight.SemiBold)
            // A blank description is not drawn at all. This lets callers pass "" for an idle
            // action and a status text such as "Test en cours" only while work is running.
            if (!description.isBlank()) {
                Text(
                    text = description,
                    color = colors.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}

/**
 * Shared card frame: clipped to a 22 dp rounded shape, surface background, 1 dp outline border and
 * 18 dp inner padding. The content runs in ColumnScope, so each caller's children stack
 * vertically.
 */
@Composable
internal fun SettingsCard(content: @Composable ColumnScope.() -> Unit) {
    val colors = MaterialTheme.colorScheme
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(22.dp))
            .background(colors.surface)
            .border(1.dp, colors.outline, RoundedCornerShape(22.dp))
            .padding(18.dp),
        content = content
    )
}

/**
 * Wide mode scales the wide value, and compact mode returns the compact value unscaled. For
 * example, with wide = true, scale 1.5 and 16f it returns 24f; with wide = false it returns 10f
 * whatever the scale. Callers add .dp.
 */
private fun responsiveSpacing(wide: Boolean, scale: Float, wideValue: Float, compactValue: Float): Float {
    return if (wide) wideValue * scale else compactValue
}

/**
 * Same rule as responsiveSpacing but returned as sp for font and line sizes. For example, wide =
 * true, scale 0.75 and 28f give 21.sp.
 */
private fun responsiveSize(wide: Boolean, scale: Float, wideValue: Float, compactValue: Float): TextUnit {
    return (if (wide) wideValue * scale else compactValue).sp
}

/**
 * One section tile on the home screen. It is drawn highlighted, with a red gradient, a red border
 * and a red glow, when it has focus, or in wide mode when it is the home's last focused section.
 * Sizes come from responsiveDp, so wide tiles grow with the screen width and compact tiles keep
 * fixed sizes.
 */
@Composable
internal fun SettingsFamilyItem(
    section: SettingsSection,
    wide: Boolean,
    scale: Float,
    focused: Boolean,
    onFocus: () -> Unit,
    modifier: Modifier,
    onClick: () -> Unit
) {
    // Real focus of this tile. It drives the highlight in both layouts, while the focused
    // parameter adds the remembered highlight in wide mode only.
    val hasFocus = remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(responsiveDp(wide, scale, 20f, 16f).dp)
    val highlighted = hasFocus.value || (wide && focused)
    // Minimum height. In wide mode, sections declared at or after PERFORMANCE in the enum get 91
    // and earlier ones 102, both times scale. For example, at scale 1.5 that is 136.5 dp against
    // 153 dp. Compact tiles are always at least 90 dp.
    val tileHeight = responsiveDp(
        wide,
        scale,
        if (section.ordinal >= SettingsSection.PERFORMANCE.ordinal) 91f else 102f,
        90f
    )
    // Shadow elevation used as a glow: 16 × scale in wide mode or 8 in compact mode when
    // highlighted, 0 otherwise. clip = false lets it spread past the tile's edge.
    val glow = if (highlighted) responsiveDp(wide, scale, 16f, 8f) else 0f
    val background = if (highlighted) {
        listOf(Color(0xFF500B17), Color(0xFF160C12))
    } else {
        listOf(Color(0xFF171C25), Color(0xFF080E14))
    }
    // The border grows from 1 to 2 when highlighted; in wide mode both widths are multiplied by
    // scale.
    val borderWidth = if (highlighted) responsiveDp(wide, scale, 2f, 2f) else responsiveDp(wide, scale, 1f, 1f)
    val borderColor = if (highlighted) Color(0xFFFF3049) else Color(0xFF525D70).copy(alpha = 0.7f)
    Row(
        modifier = modifier
            .heightIn(min = tileHeight.dp)
            .shadow(
                elevation = glow.dp,
                shape = shape,
                clip = false,
                ambientColor = Color(0xFFFF0031),
                spotColor = Color(0xFFFF0031)
            )
            .clip(shape)
            .background(Brush.linearGradient(background))
            .border(borderWidth.dp, borderColor, shape)
            .onFocusChanged { focusState ->
                hasFocus.value = focusState.isFocused
                // onFocus fires only when focus arrives, never when it leaves. The home's focused
                // section therefore keeps the last tile that had focus.
                if (focusState.isFocused) onFocus()
            }
            .clickable(onClick = onClick)
            .testTag("settings_family_" + section.name.lowercase())
            .padding(
                horizontal = responsiveDp(wide, scale, 18f, 12f).dp,
                vertical = responsiveDp(wide, scale, 12f, 10f).dp
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Icon badge: 70 × scale dp wide or 52 dp compact, with the section icon tinted red
        // inside.
        val iconShape = RoundedCornerShape(responsiveDp(wide, scale, 18f, 14f).dp)
        Box(
            modifier = Modifier
                .size(responsiveDp(wide, scale, 70f, 52f).dp)
                .clip(iconShape)
                .background(Brush.linearGradient(listOf(Color(0xFF5B0A18), Color(0xFF200C13))))
                .border(1.dp, Color(0xFFA30B26).copy(alpha = 0.65f), iconShape),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = section.icon,
                contentDescription = null,
                modifier = Modifier.size(responsiveDp(wide, scale, 39f, 30f).dp),
                tint = Color(0xFFFF0031)
            )
        }
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(
                    start = responsiveDp(wide, scale, 22f, 12f).dp,
                    end = responsiveDp(wide, scale, 10f, 12f).dp
                )
        ) {
            // One line with an ellipsis; the subtitle below gets up to two lines, so tile height
            // stays near its minimum.
            Text(
                text = section.title,
                color = Color.White,
                fontSize = (if (wide) 24f * scale else 17f).sp,
                fontWeight = FontWeight.Bold,
                lineHeight = (if (wide) 28f * scale else 23f).sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Text(
                text = section.subtitle,
                color = Color(0xFFB9C2D1),
                fontSize = (if (wide) 17f * scale else 13f).sp,
                lineHeight = (if (wide) 20f * scale else 18f).sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
        Icon(
            imageVector = Icons.Rounded.ChevronRight,
            contentDescription = null,
            modifier = Modifier.size(responsiveDp(wide, scale, 30f, 26f).dp),
            tint = Color(0xFFD1D7E5)
        )
    }
}

/**
 * Same formula as responsiveSpacing; SettingsFamilyItem uses this name for its dp values.
 */
private fun responsiveDp(wide: Boolean, scale: Float, wideValue: Float, compactValue: Float): Float {
    return if (wide) wideValue * scale else compactValue
}

/**
 * Entry point of the settings screen. The open section and the last opened section are kept by
 * enum name in saveable state. A system back or the header arrow clears the open section and marks
 * the home as returning. Each callback is passed unchanged to SettingsContent; the nullable ones
 * do nothing when absent.
 */
@Composable
fun SettingsScreen(
    activation: DeviceActivation,
    appSettings: AppSettingsState,
    catalog: Catalog,
    // Says what appSettings.parentalPinHash says; the PIN card reads the settings.
    hasPin: Boolean,
    providerName: String?,
    onCheckActivation: () -> Unit,
    onRefreshFlux: () -> Unit,
    onSettings: (AppSettingsState) -> Unit,
    onSetParentalPin: (String?) -> Unit,
    onClearCache: () -> Unit,
    probe: ProviderProbeResult?,
    probing: Boolean,
    onProbe: (() -> Unit)?,
    onUpdateProfile: ((String, String) -> Unit)?,
    onCreateMigrationPairing: (() -> Unit)?,
    onDeleteProfile: (() -> Unit)?,
    onClearHistory: (() -> Unit)?,
    onClose: (() -> Unit)? = null,
    onSubmitCodes: ((String, String) -> Unit)? = null,
    onResetCodes: (() -> Unit)? = null
) {
    val selectedName = rememberSaveable { mutableStateOf<String?>(null) }
    // Starts as ACCOUNT and is updated only when a tile is opened.
    val lastSectionName = rememberSaveable { mutableStateOf(SettingsSection.ACCOUNT.name) }
    // Plain remember, unlike the two names above, so it is lost when the activity is recreated.
    // After recreation the home restores the first section rather than the last opened one.
    val returning = remember { mutableStateOf(false) }
    // Hoisted here because SettingsHome leaves composition while a section is open. Holding the
    // state at this level keeps the home list's scroll position for the return.
    val listState = rememberLazyListState()
    val selected = selectedName.value?.let { name ->
        runCatching { SettingsSection.valueOf(name) }.getOrNull()
    }

    // Enabled only while a section is open. On the home, system back passes to outer handlers;
    // onClose is reached only through the header arrow.
    BackHandler(enabled = selected != null) {
        selectedName.value = null
        returning.value = true
    }

    Surface(
        modifier = Modifier.fillMaxSize(),
        color = Color.Transparent,
        contentColor = MaterialTheme.colorScheme.onBackground
    ) {
        // Remote-controlled devices (keyboard input mode) get the wide layout
        val wide = LocalInputModeManager.current.inputMode == InputMode.Keyboard
        Box(Modifier.fillMaxSize()) {
            SettingsBackdrop()
            // The home and the detail view are separate branches, so switching between them
            // disposes the other branch's remembered state.
            if (selected == null) {
                // Parsed the same way as selectedName, with ACCOUNT as the fallback.
                val lastSection = runCatching { SettingsSection.valueOf(lastSectionName.value) }
                    .getOrDefault(SettingsSection.ACCOUNT)
                // When returning, the tile to restore is the section just left; otherwise it is
                // the first section of the first group. For example, opening PARENTAL and pressing
                // back gives PARENTAL, while a fresh entry gives ACCOUNT.
                SettingsHome(
                    lastSection = if (returning.value) lastSection else settingsGroups.first().sections.first(),
                    wide = wide,
                    listState = listState,
                    onBack = { onClose?.invoke() },
                    onOpen = { section ->
                        lastSectionName.value = section.name
                        returning.value = false
                        selectedName.value = section.name
                    }
                )
            } else {
                Column(
                    modifier = Modifier.fillMaxSize().padding(24.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // Same steps as the BackHandler, so the arrow and system back leave a section
                    // the same way.
                    SettingsHeader(selected) {
                        selectedName.value = null
                        returning.value = true
                    }
                    // checking and statusMessage are both read from activation here, so
                    // SettingsContent receives them as separate values.
                    SettingsContent(
                        section = selected,
                        activation = activation,
                        settings = appSettings,
                        catalog = catalog,
                        checking = activation.isChecking,
                        statusMessage = activation.message,
                        onCheckActivation = onCheckActivation,
                        onRefreshFlux = onRefreshFlux,
                        onSettings = onSettings,
                        onSetParentalPin = onSetParentalPin,
                        onClearCache = onClearCache,
                        probe = probe,
                        providerName = providerName,
                        probing = probing,
                        onProbe = onProbe,
                        onSubmitCodes = onSubmitCodes,
                        onResetCodes = onResetCodes,
                        onUpdateProfile = onUpdateProfile,
                        onCreateMigrationPairing = onCreateMigrationPairing,
                        onDeleteProfile = onDeleteProfile,
                        onClearHistory = onClearHistory,
                        onClose = onClose
                    )
                }
            }
        }
    }
}

/**
 * Card for the television section: its header, then the SettingsPanelContent blocks of kinds 1 and
 * 8.
 */
@Composable
private fun TelevisionPanel(settings: AppSettingsState, onSettings: (AppSettingsState) -> Unit) {
    SettingsCard {
        SettingsIconLabel(SettingsSection.TELEVISION.title, SettingsSection.TELEVISION.icon)
        SettingsPanelContent(1, settings, onSettings).Content()
        SettingsPanelContent(8, settings, onSettings).Content()
    }
}

/**
 * Activation status card: a colored status label, an optional last-check time, an optional message
 * and two action rows. While checking, only the check row's description changes; the row stays
 * clickable and calls onCheckActivation on every tap.
 */
@Composable
internal fun ActivationSection(
    activation: DeviceActivation,
    settings: AppSettingsState,
    checking: Boolean,
    statusMessage: String?,
    onCheckActivation: () -> Unit,
    onRefreshFlux: () -> Unit,
    onSettings: (AppSettingsState) -> Unit
) {
    SettingsCard {
        SettingsIconLabel(SettingsSection.ACCOUNT.title, SettingsSection.ACCOUNT.icon)
        Text(
            text = activationStateLabel(activation.status),
            color = activationStateColor(activation.status),
            fontWeight = FontWeight.SemiBold
        )
        // The last-check row is skipped entirely when lastCheckedAt is null.
        activation.lastCheckedAt?.let { SettingsInfoRow("Derni\u00e8re v\u00e9rification", formatDateTime(it)) }
        // isNullOrBlank covers null, empty and whitespace-only messages, so none of these draw an
        // empty "Message" row.
        if (!statusMessage.isNullOrBlank()) {
            SettingsInfoRow("Message", statusMessage)
        }
        ChoiceRow(
            "V\u00e9rifier l\u2019activation",
            if (checking) "V\u00e9rification en cours" else "",
            false,
            onCheckActivation
        )
        ChoiceRow("Actualiser le flux", "", false, onRefreshFlux)
    }
}

/**
 * One category in BouquetsPanel. A click anywhere calls onVisibleChange(!visible), and the Switch
 * only displays the state. A hidden category gets its status line in the primary color, so hidden
 * rows stand out in the list.
 */
@Composable
private fun CategoryVisibilityRow(name: String, visible: Boolean, onVisibleChange: (Boolean) -> Unit) {
    // Keyed on name, so when a lazy slot is reused for another category the focus flag starts over
    // instead of carrying over the previous row's border.
    val focused = remember(name) { mutableStateOf(false) }
    val colors = MaterialTheme.colorScheme
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(colors.surface)
            .border(
                if (focused.value) 2.dp else 1.dp,
                if (focused.value) colors.primary else colors.outline,
                RoundedCornerShape(14.dp)
            )
            .onFocusChanged { focused.value = it.isFocused }
            .clickable { onVisibleChange(!visible) }
            .padding(horizontal = 14.dp, vertical = 11.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = name,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            Text(
                text = if (visible) "Visible dans l\u2019application" else "Cat\u00e9gorie masqu\u00e9e",
                color = if (visible) colors.onSurfaceVariant else colors.primary,
                style = MaterialTheme.typography.bodySmall
            )
        }
        Switch(checked = visible, onCheckedChange = null)
    }
}

/**
 * Replaces only the hidden set for the given type and keeps every other field of the copied
 * settings. The whole new state goes to onSettings; the caller supplies the complete new set, not
 * a single change.
 */
internal fun updateHiddenCategories(
    onSettings: (AppSettingsState) -> Unit,
    type: MediaType,
    settings: AppSettingsState,
    hidden: Set<String>
) {
    val updated = when (type) {
        MediaType.LIVE -> settings.copy(hiddenLiveCategories = hidden)
        MediaType.MOVIES -> settings.copy(hiddenMovieCategories = hidden)
        MediaType.SERIES -> settings.copy(hiddenSeriesCategories = hidden)
    }
    onSettings(updated)
}

/**
 * One titled group of ChoiceRows in which the row whose value equals selected is marked. Equality
 * uses equals, so option values must compare with selected by value. Each option's value must
 * really be a T, because the cast in onClick is not checked at that point.
 */
@Composable
internal fun <T> SelectionGroup(
    title: String,
    selected: T,
    options: List<ChoiceOption>,
    onSelect: (T) -> Unit
) {
    Spacer(Modifier.height(14.dp))
    Text(text = title, fontWeight = FontWeight.Bold)
    Spacer(Modifier.height(6.dp))
    options.forEach { option ->
        ChoiceRow(
            option.title,
            option.subtitle,
            selected == option.value,
            onClick = { @Suppress("UNCHECKED_CAST") onSelect(option.value as T) }
        )
    }
}

/**
 * Device card: the device id, then the provider shown as the probe message, or else providerName,
 * or else a dash. Under these come the probe and cache actions. The probe row's description shows
 * "Test en cours" only while probing.
 */
@Composable
private fun ActivationPanel(
    activation: DeviceActivation,
    probe: ProviderProbeResult?,
    providerName: String?,
    probing: Boolean,
    onProbe: () -> Unit,
    onClearCache: () -> Unit
) {
    SettingsCard {
        SettingsIconLabel(SettingsSection.DEVICE.title, SettingsSection.DEVICE.icon)
        SettingsInfoRow("Appareil", activation.deviceId)
        SettingsInfoRow("Fournisseur", probe?.message ?: providerName ?: "\u2014")
        ChoiceRow("Tester le fournisseur", if (probing) "Test en cours" else "", false, onProbe)
        ChoiceRow("Vider le cache", "", false, onClearCache)
    }
}

/**
 * Two separate cards: the history options (SettingsPanelContent kind 3) and, apart from them, the
 * row that calls onClearHistory.
 */
@Composable
private fun HistoryPanel(
    settings: AppSettingsState,
    onSettings: (AppSettingsState) -> Unit,
    onClearHistory: () -> Unit
) {
    Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
        SettingsCard {
            SettingsIconLabel(SettingsSection.HISTORY.title, SettingsSection.HISTORY.icon)
            SettingsPanelContent(3, settings, onSettings).Content()
        }
        SettingsCard {
            ChoiceRow("Effacer l\u2019historique", "", false, onClearHistory)
        }
    }
}

/**
 * A label and value pair splitting the width 42/58. Both texts wrap, and top alignment keeps a
 * multi-line value level with the first line of its label.
 */
@Composable
internal fun SettingsInfoRow(label: String, value: String) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 9.dp),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = label,
            modifier = Modifier.weight(0.42f),
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        Text(
            text = value,
            modifier = Modifier.weight(0.58f),
            fontWeight = FontWeight.SemiBold
        )
    }
}

/**
 * Performance and storage card. clearing only changes the cache row's description to "En cours";
 * it never blocks the row. Both action rows call their callbacks directly.
 */
@Composable
private fun StoragePanel(
    settings: AppSettingsState,
    clearing: Boolean,
    onClearCache: () -> Unit,
    onRefresh: () -> Unit,
    onSettings: (AppSettingsState) -> Unit
) {
    SettingsCard {
        SettingsIconLabel(SettingsSection.PERFORMANCE.title, SettingsSection.PERFORMANCE.icon)
        SettingsPanelContent(4, settings, onSettings).Content()
        SettingsPanelContent(5, settings, onSettings).Content()
        ChoiceRow("Vider le cache", if (clearing) "En cours" else "", false, onClearCache)
        ChoiceRow("Actualiser le flux", "", false, onRefresh)
    }
}

/**
 * Section heading used at the top of each card: the icon in a 40 dp rounded primaryContainer
 * badge, then the title in titleLarge.
 */
@Composable
internal fun SettingsIconLabel(title: String, icon: ImageVector) {
    val colors = MaterialTheme.colorScheme
    Row(
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(40.dp)
                .clip(RoundedCornerShape(13.dp))
                .background(colors.primaryContainer),
            contentAlignment = Alignment.Center
        ) {
            Icon(imageVector = icon, contentDescription = null, tint = colors.primary)
        }
        Text(text = title, style = MaterialTheme.typography.titleLarge)
    }
}

/**
 * Profile editor card plus two confirmation dialogs. The avatar picker is always drawn. The name
 * field, save, migration code and onboarding error need a userProfile, and the delete-profile row
 * does too. The dialogs are driven by plain remembered flags that the card's rows set. Removing a
 * stored parental PIN requires typing that PIN again.
 */
@Composable
private fun ProfilesPanel(
    activation: DeviceActivation,
    onUpdateProfile: (String, String) -> Unit,
    onCreateMigrationPairing: () -> Unit,
    onDeleteProfile: () -> Unit,
    onSetParentalPin: (String?) -> Unit,
    pinHash: String?
) {
    // The NOVA profile's editor: its avatar and name start as the profile's (ResourceKeyLambda) and are
    // saved together (ActivationRepository.updateProfileName).
    val profile = activation.userProfile
    // rememberSaveable is keyed on the profile, so a different profile object resets the chosen
    // avatar and name to that profile's values. Both stay null while there is no profile.
    @Suppress("UNCHECKED_CAST")
    val avatarKey = profile?.let { rememberSaveable(it, init = ResourceKeyLambda(it, 0)) } as MutableState<String>?
    @Suppress("UNCHECKED_CAST")
    val name = profile?.let { rememberSaveable(it, init = ResourceKeyLambda(it, 1)) } as MutableState<Any?>?
    val clipboard = LocalClipboardManager.current
    // Plain remember, so an open confirmation dialog closes if the activity is recreated.
    val confirmDelete = remember { mutableStateOf(false) }
    val confirmPinRemoval = remember { mutableStateOf(false) }
    SettingsCard {
        SettingsIconLabel(SettingsSection.PROFILES.title, SettingsSection.PROFILES.icon)
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // With no profile, avatarKey is null: no option is marked and clicks change nothing.
            avatarOptions.forEach { avatar ->
                AvatarOption(avatar, avatar.id == avatarKey?.value, Modifier.weight(1f)) {
                    avatarKey?.value = avatar.id
                }
            }
        }
        if (avatarKey != null && name != null) {
            // At most 24 characters are kept as they are typed (StateUpdateLambda kind 6).
            OutlinedTextField(
                value = name.value as String,
                onValueChange = StateUpdateLambda(name, 6),
                modifier = Modifier.fillMaxWidth(),
                label = ProfileTextLambdas.profileNameLabel,
                placeholder = { DialogLambdas.CharacterRangeHint() },
                singleLine = true
            )
            // Sends the typed name first and the avatar id second, the order SettingsContent
            // passes on to onUpdateProfile.
            ChoiceRow("Enregistrer le profil", "", false) { onUpdateProfile(name.value as String, avatarKey.value) }
            // A migration code for another device (the access here stays open), copied upper-cased by its button.
            ChoiceRow("G\u00e9n\u00e9rer un code de migration", "", false, onCreateMigrationPairing)
            // The code field appears only while activation holds a pairing ticket. It is read-only
            // with a no-op onValueChange, so the text can only be copied through the trailing
            // button.
            activation.pairingTicket?.let { ticket ->
                OutlinedTextField(
                    value = ticket.shortCode,
                    onValueChange = {},
                    modifier = Modifier.fillMaxWidth(),
                    readOnly = true,
                    label = ProfileTextLambdas.migrationCodeLabel,
                    trailingIcon = { IconButton({ UppercaseDispatchLambda(clipboard, ticket, 0)() }, content = ProfileTextLambdas.copyCodeIcon) },
                    singleLine = true
                )
            }
            // The onboarding error is drawn only inside the profile block, so it stays hidden
            // while there is no profile.
            activation.onboardingError?.let { Text(text = it, color = MaterialTheme.colorScheme.error) }
        }
        // Passing null to the PIN callback asks for the parental code to be removed; a stored one is asked for first.
        ChoiceRow("Supprimer le code parental", "", false) { if (pinHash == null) onSetParentalPin(null) else confirmPinRemoval.value = true }
        // Deleting needs an existing profile; the row only opens the confirmation dialog, and
        // onDeleteProfile runs from its confirm button.
        if (profile != null) {
            ChoiceRow("Supprimer le profil", "", false) { confirmDelete.value = true }
        }
    }
    // The confirmation of PaletteColors' pieces (DialogLambdas 0 and 5, SettingsButtonContent).
    if (confirmDelete.value) {
        AlertDialog(
            onDismissRequest = { confirmDelete.value = false },
            confirmButton = {
                TextButton(onClick = { confirmDelete.value = false; onDeleteProfile() }, content = SettingsButtonContent.DELETE_BUTTON)
            },
            dismissButton = { TextButton(onClick = { confirmDelete.value = false }, content = SettingsButtonContent.CANCEL_BUTTON) },
            title = { DialogLambdas.ProfileDeleteDialog() },
            text = { DialogLambdas.DeleteWarningText() }
        )
    }
    // Also requires pinHash, so the dialog disappears by itself if the PIN is removed elsewhere
    // while it is open.
    if (confirmPinRemoval.value && pinHash != null) {
        // Remembered inside the dialog's branch, so each time the dialog opens the field starts
        // empty.
        val typed = remember { mutableStateOf<Any?>("") }
        // The length check comes first, so parentalPinMatches runs only once exactly four
        // characters are typed. For example, "12" gives false without any hash comparison, while
        // "1234" is checked against pinHash. The result is recomputed whenever the text or the
        // hash changes.
        val matches = remember(pinHash, typed.value) { (typed.value as String).length == 4 && parentalPinMatches(pinHash, typed.value as String) }
        AlertDialog(
            onDismissRequest = { confirmPinRemoval.value = false },
            confirmButton = {
                TextButton(
                    onClick = { confirmPinRemoval.value = false; onSetParentalPin(null) },
                    enabled = matches,
                    content = SettingsButtonContent.DELETE_BUTTON
                )
            },
            dismissButton = { TextButton(onClick = { confirmPinRemoval.value = false }, content = SettingsButtonContent.CANCEL_BUTTON) },
            title = { Text("Supprimer le code parental") },
            text = {
                OutlinedTextField(
                    value = typed.value as String,
                    onValueChange = StateUpdateLambda(typed, 5),
                    modifier = Modifier.testTag("parental_pin_removal"),
                    label = { DialogLambdas.PinCodeDialog() },
                    singleLine = true,
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword)
                )
            }
        )
    }
}

/**
 * Parental control card. A current-PIN field appears only when a PIN hash is stored, and it
 * unlocks both the adult filter switch and the PIN change. With no PIN stored, unlocked is true,
 * but the switch stays disabled because hasPin is false; only creating a PIN is possible. A PIN
 * change is handed on through SettingsTextAction.
 */
@Composable
@Suppress("UNCHECKED_CAST")
private fun ParentalPanel(
    settings: AppSettingsState,
    onSettings: (AppSettingsState) -> Unit,
    onSetParentalPin: (String?) -> Unit
) {
    Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
        // "Protection des contenus" (SettingsContentLambda kind 0): the adult filter, which can be switched only
        // while a PIN is stored and the current PIN is typed, then the PIN rows: digits only, at most 4
        // (StateUpdateLambda kind 5), and the button only with exactly 4 (and the current PIN, if one is stored);
        // the typed PIN is cleared once handed on (SettingsTextAction kind 0).
        SettingsCard {
            SettingsIconLabel(SettingsSection.PARENTAL.title, SettingsSection.PARENTAL.icon)
            // Both fields are saveable, so typed digits survive recreation. currentPin is compared
            // on every change through the unlocked value below.
            val pin = rememberSaveable(init = StateInitializer.emptyTextState) as MutableState<Any?>
            val currentPin = rememberSaveable(init = StateInitializer.emptyTextState) as MutableState<Any?>
            // Read from settings rather than the hasPin parameter of SettingsScreen.
            val hasPin = settings.parentalPinHash != null
            // Keyed on the stored hash and the typed current PIN. No hash gives true. With a hash,
            // four characters that match are needed; for example, three typed digits keep it
            // false.
            val unlocked = remember(settings.parentalPinHash, currentPin.value) {
                settings.parentalPinHash?.let { (currentPin.value as String).length == 4 && parentalPinMatches(it, currentPin.value as String) } ?: true
            }
            SettingsToggleRow(
                "Filtrer les contenus adultes",
                "Masque les cat\u00e9gories Adult, Adulte, XXX et 18+.",
                settings.parentalFilterEnabled,
                hasPin && unlocked,
                TextStyleUpdater(11, settings, onSettings)
            )
            Spacer(Modifier.height(14.dp))
            // The heading and the button text switch between creating and changing a PIN on the
            // same hasPin value.
            Text(text = if (hasPin) "Modifier le code PIN" else "Cr\u00e9er un code PIN", fontWeight = FontWeight.Bold)
            Text(text = "Le code doit contenir exactement 4 chiffres.", color = MaterialTheme.colorScheme.onSurfaceVariant)
            // The current-PIN field exists only when a PIN is stored; without it unlocked is
            // already true.
            if (hasPin) {
                OutlinedTextField(
                    value = currentPin.value as String,
                    onValueChange = StateUpdateLambda(currentPin, 5),
                    modifier = Modifier.fillMaxWidth().testTag("parental_pin_current"),
                    label = { Text("Code PIN actuel") },
                    singleLine = true,
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword)
                )
            }
            OutlinedTextField(
                value = pin.value as String,
                onValueChange = StateUpdateLambda(pin, 5),
                modifier = Modifier.fillMaxWidth().testTag("parental_pin"),
                label = { DialogLambdas.PinCodeDialog() },
                singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword)
            )
            // Needs exactly four characters in the new PIN field and, when a PIN is stored, the
            // right current PIN typed above.
            Button(
                onClick = SettingsTextAction(onSetParentalPin, pin as MutableState<String>, 0),
                modifier = Modifier.fillMaxWidth(),
                enabled = (pin.value as String).length == 4 && unlocked
            ) { Text(if (hasPin) "Enregistrer le nouveau PIN" else "Activer la protection") }
        }
    }
}

/**
 * Accessibility card holding the SettingsPanelContent block of kind 0.
 */
@Composable
private fun AccessibilityPanel(settings: AppSettingsState, onSettings: (AppSettingsState) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
        SettingsCard {
            SettingsIconLabel(SettingsSection.ACCESSIBILITY.title, SettingsSection.ACCESSIBILITY.icon)
            SettingsPanelContent(0, settings, onSettings).Content()
        }
    }
}

/**
 * One avatar choice in the profile row. When selected it gets a 12 % primary tint, a 2 dp primary
 * border and a bold label; otherwise it gets the surfaceVariant background, a 1 dp outline border
 * and a medium label. The 60 dp picture is drawn by FamilyAvatar.Avatar from the option's id, and
 * the label is held to one line.
 */
@Composable
private fun AvatarOption(
    avatar: ProfileAvatarSpec,
    selected: Boolean,
    modifier: Modifier,
    onClick: () -> Unit
) {
    val colors = MaterialTheme.colorScheme
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(14.dp))
            .background(if (selected) colors.primary.copy(alpha = 0.12f) else colors.surfaceVariant)
            .border(
                if (selected) 2.dp else 1.dp,
                if (selected) colors.primary else colors.outline,
                RoundedCornerShape(14.dp)
            )
            .clickable(onClick = onClick)
            .padding(horizontal = 6.dp, vertical = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        FamilyAvatar.Avatar(avatar.id, Modifier.size(60.dp), currentComposer, 0)
        Text(
            text = avatar.label,
            modifier = Modifier.padding(top = 6.dp),
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall
        )
    }
}

/**
 * Codes card. It shows the activation status and takes an identifier and a password in saveable
 * fields. Submitting trims both values, so "  user " is sent as "user"; empty fields are passed as
 * empty strings. The fields are not cleared afterwards, and reset and close only call their
 * callbacks.
 */
@Composable
internal fun DevicePanel(
    activation: DeviceActivation,
    onSubmitCodes: (String, String) -> Unit,
    onResetCodes: () -> Unit,
    onClose: () -> Unit
) {
    SettingsCard {
        val username = rememberSaveable { mutableStateOf("") }
        val password = rememberSaveable { mutableStateOf("") }
        SettingsIconLabel(SettingsSection.ABOUT.title, SettingsSection.ABOUT.icon)
        SettingsInfoRow("Statut", activationStateLabel(activation.status))
        OutlinedTextField(
            value = username.value,
            onValueChange = { username.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Identifiant") },
            singleLine = true
        )
        OutlinedTextField(
            value = password.value,
            onValueChange = { password.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Mot de passe") },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation()
        )
        ChoiceRow("Enregistrer les codes", "", false) {
            onSubmitCodes(username.value.trim(), password.value.trim())
        }
        ChoiceRow("R\u00e9initialiser les codes", "", false, onResetCodes)
        ChoiceRow("Fermer", "", false, onClose)
    }
}

/**
 * Picks the panel for the section inside a vertically scrolling column. Each nullable callback is
 * wrapped so that a missing one does nothing.
 */
@Composable
internal fun SettingsContent(
    section: SettingsSection,
    activation: DeviceActivation,
    settings: AppSettingsState,
    catalog: Catalog,
    checking: Boolean,
    statusMessage: String?,
    onCheckActivation: () -> Unit,
    onRefreshFlux: () -> Unit,
    onSettings: (AppSettingsState) -> Unit,
    onSetParentalPin: (String?) -> Unit,
    onClearCache: () -> Unit,
    probe: ProviderProbeResult?,
    probing: Boolean,
    onProbe: (() -> Unit)?,
    onSubmitCodes: ((String, String) -> Unit)?,
    onResetCodes: (() -> Unit)?,
    onClearHistory: (() -> Unit)?,
    onClose: (() -> Unit)?,
    providerName: String? = null,
    onUpdateProfile: ((String, String) -> Unit)? = null,
    onCreateMigrationPairing: (() -> Unit)? = null,
    onDeleteProfile: (() -> Unit)? = null
) {
    // Handled before the scrolling column because BouquetsPanel has its own LazyColumn. Inside a
    // verticalScroll column it would be measured with unbounded height, which Compose rejects.
    if (section == SettingsSection.BOUQUETS) {
        BouquetsPanel(settings, catalog, onSettings)
        return
    }
    BoxWithConstraints(Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // Every SettingsSection has a branch, so adding a section fails to compile until a
            // panel is chosen for it.
            when (section) {
                // "Activation & appareil": ScreenSectionLambda kind 1 in its card.
                SettingsSection.ACCOUNT -> SettingsCard {
                    // The activation block of ScreenSectionLambda kind 1. onSettings is cast to
                    // take Any? to fit its parameter; only AppSettingsState values are expected
                    // through it.
                    ScreenSectionLambda(activation, onCheckActivation, false, onRefreshFlux, null, settings, onSettings as (Any?) -> Unit)(this, currentComposer, 0)
                }
                // The stored PIN hash is passed so the panel can ask for the PIN before removing
                // it.
                SettingsSection.PROFILES -> ProfilesPanel(
                    activation, { name, avatar -> onUpdateProfile?.invoke(name, avatar) }, { onCreateMigrationPairing?.invoke() },
                    { onDeleteProfile?.invoke() }, onSetParentalPin, settings.parentalPinHash
                )
                SettingsSection.PLAYBACK -> PlaybackPanel(settings, onSettings)
                SettingsSection.TELEVISION -> TelevisionPanel(settings, onSettings)
                SettingsSection.HISTORY -> HistoryPanel(settings, onSettings) { onClearHistory?.invoke() }
                // Two cards for this section: the storage panel and, below it, the
                // IptvSettingsPanel block.
                SettingsSection.PERFORMANCE -> {
                    StoragePanel(settings, probing, onClearCache, onRefreshFlux, onSettings)
                    // "Catalogue & réinitialisation" (IptvSettingsPanel kind 1): reload, clear, the three resets.
                    SettingsCard { IptvSettingsPanel(probing, onRefreshFlux, onClearCache, onSettings, settings)(this, currentComposer, 0) }
                }
                SettingsSection.PARENTAL -> ParentalPanel(settings, onSettings, onSetParentalPin)
                SettingsSection.ACCESSIBILITY -> AccessibilityPanel(settings, onSettings)
                // Device details and probe card, then the IptvSettingsPanel diagnostic card; a
                // null onProbe makes the probe rows do nothing.
                SettingsSection.DEVICE -> {
                    ActivationPanel(
                    activation, probe, providerName, probing, { onProbe?.invoke() }, onClearCache
                )
                    // "Diagnostic IPTV" (IptvSettingsPanel kind 0): the activation API test is the activation check.
                    SettingsCard { IptvSettingsPanel(activation, probe, probing, { onProbe?.invoke() }, onCheckActivation)(this, currentComposer, 0) }
                }
                SettingsSection.ABOUT -> DevicePanel(
                    activation,
                    { username, password -> onSubmitCodes?.invoke(username, password) },
                    { onResetCodes?.invoke() },
                    { onClose?.invoke() }
                )
                SettingsSection.BOUQUETS -> Unit
            }
        }
    }
}

/**
 * One collapsible group on the home. A header row toggles it, and its sections are laid out in
 * rows of columns tiles. The tile equal to restoreSection carries the shared focusRequester. While
 * collapsed no tile is composed, so that requester then has no target in this group.
 */
@Composable
internal fun SettingsGroupCard(
    group: SettingsGroupSpec,
    columns: Int,
    scale: Float,
    focusedSection: SettingsSection,
    onFocus: (SettingsSection) -> Unit,
    onOpen: (SettingsSection) -> Unit,
    restoreSection: SettingsSection,
    focusRequester: FocusRequester
) {
    val sections = group.sections
    // Keyed on the group id and saved, so each group keeps its own open or closed state; every
    // group starts expanded.
    val expanded = rememberSaveable(group.id) { mutableStateOf(true) }
    // Wide sizing is tied to three columns, the value SettingsHome uses in keyboard mode.
    val wide = columns == 3
    val shape = RoundedCornerShape(responsiveSpacing(wide, scale, 24f, 18f).dp)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(Brush.linearGradient(listOf(Color(0xFF190B10), Color(0xFF0B1016), Color(0xFF11080B))))
            .border(1.dp, Color(0xFF6B4B56).copy(alpha = 0.65f), shape)
            .padding(responsiveSpacing(wide, scale, 16f, 10f).dp)
            .testTag("settings_group_" + group.id)
    ) {
        // The whole header row is the toggle target, not only the arrow icon.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .clickable { expanded.value = !expanded.value }
                .padding(bottom = responsiveSpacing(wide, scale, 12f, 8f).dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Red accent bar, 8 × scale by 52 × scale dp wide or 5 by 42 dp compact, clipped to a
            // pill.
            Box(
                Modifier
                    .size(
                        width = responsiveSpacing(wide, scale, 8f, 5f).dp,
                        height = responsiveSpacing(wide, scale, 52f, 42f).dp
                    )
                    .clip(CircleShape)
                    .background(Color(0xFFFF0031))
            )
            Spacer(Modifier.size(responsiveSpacing(wide, scale, 22f, 12f).dp))
            Icon(
                imageVector = group.icon,
                contentDescription = null,
                modifier = Modifier.size(responsiveSpacing(wide, scale, 40f, 30f).dp),
                tint = Color(0xFFFF0031)
            )
            Column(modifier = Modifier.weight(1f).padding(start = responsiveSpacing(wide, scale, 30f, 14f).dp)) {
                Text(
                    text = group.title,
                    color = Color.White,
                    fontSize = responsiveSize(wide, scale, 28f, 18f),
                    fontWeight = FontWeight.Bold,
                    lineHeight = responsiveSize(wide, scale, 32f, 24f)
                )
                Text(
                    text = group.subtitle,
                    color = Color(0xFFB6BECD),
                    fontSize = responsiveSize(wide, scale, 18f, 12f),
                    lineHeight = responsiveSize(wide, scale, 22f, 18f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = if (wide) 1 else 2
                )
            }
            // The option count is shown only in the multi-column layout.
            if (columns > 1) {
                Text(
                    text = "${sections.size} options",
                    color = Color(0xFFC6C8D4),
                    fontSize = responsiveSize(wide, scale, 20f, 13f),
                    lineHeight = responsiveSize(wide, scale, 24f, 18f)
                )
            }
            Spacer(Modifier.size(responsiveSpacing(wide, scale, 18f, 8f).dp))
            // The arrow's content description changes with the state, so accessibility services
            // announce the action that a click would perform.
            Icon(
                imageVector = if (expanded.value) Icons.Rounded.ExpandLess else Icons.Rounded.ExpandMore,
                contentDescription = if (expanded.value) "R\u00e9duire" else "D\u00e9velopper",
                modifier = Modifier.size(responsiveSpacing(wide, scale, 28f, 24f).dp),
                tint = Color(0xFFD5D8E1)
            )
        }
        if (expanded.value) {
            Column(verticalArrangement = Arrangement.spacedBy(responsiveSpacing(wide, scale, 10f, 8f).dp)) {
                // chunked splits the sections into rows of columns tiles. For example, the five
                // system sections in three columns become [PERFORMANCE, PARENTAL, ACCESSIBILITY]
                // and [DEVICE, ABOUT]; in one column they become five single rows.
                for (row in sections.chunked(columns)) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(responsiveSpacing(wide, scale, 14f, 10f).dp)
                    ) {
                        row.forEach { section ->
                            SettingsFamilyItem(
                                section = section,
                                wide = wide,
                                scale = scale,
                                focused = section == focusedSection,
                                onFocus = { onFocus(section) },
                                modifier = Modifier.weight(1f).then(
                                    if (section == restoreSection) Modifier.focusRequester(focusRequester) else Modifier
                                ),
                                onClick = { onOpen(section) }
                            )
                        }
                        // Keeps the tiles of a short last row aligned with the full rows
                        repeat(columns - row.size) {
                            // One weighted spacer per missing tile. For example, a row of two in
                            // three columns gets one spacer, so its tiles keep a third of the
                            // width each.
                            Spacer(Modifier.weight(1f))
                        }
                    }
                }
            }
        }
    }
}

/**
 * Back arrow and title shared by the home (section null, generic title) and each section view. In
 * keyboard mode the arrow asks for focus whenever the section changes. A remote user therefore
 * starts on it after opening or leaving a section.
 */
@Composable
private fun SettingsHeader(section: SettingsSection?, onBack: () -> Unit) {
    val focusRequester = remember { FocusRequester() }
    val keyboardMode = LocalInputModeManager.current.inputMode == InputMode.Keyboard
    // Keyed on section, so it runs on first composition and on each change of section.
    // keyboardMode is read at composition, so a mode change alone does not re-run it.
    LaunchedEffect(section) {
        if (keyboardMode) focusRequester.requestFocus()
    }
    BoxWithConstraints(Modifier.fillMaxWidth()) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 48 dp circular back target; the requester sits before clickable so that focus
            // lands on the clickable itself.
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .clip(CircleShape)
                    .focusRequester(focusRequester)
                    .clickable(onClick = onBack),
                contentAlignment = Alignment.Center
            ) {
                Icon(imageVector = Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "Retour")
            }
            Text(
                text = section?.title ?: "R\u00e9glages",
                color = Color.White,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleLarge
            )
        }
    }
}

/**
 * The settings panels that app/playback/ContentComposable draws, under its names and in its argument forms: the
 * device panel without the provider name (ActivationPanel as the first commit had it), the storage panel
 * (SettingsRowGroup) and the settings home (SettingsItem).
 */
@Composable
internal fun ActivationPanel(activation: DeviceActivation, probe: ProviderProbeResult?, probing: Boolean, onProbe: () -> Unit, onClearCache: () -> Unit) =
    ActivationPanel(activation, probe, null, probing, onProbe, onClearCache)

/**
 * Takes onSettings as an untyped Function1 and casts it. The caller must pass a function that
 * accepts AppSettingsState, otherwise the mismatch surfaces only when a setting changes.
 */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun SettingsRowGroup(settings: AppSettingsState, clearing: Boolean, onClearCache: () -> Unit, onRefresh: () -> Unit, onSettings: Function1<*, *>) =
    StoragePanel(settings, clearing, onClearCache, onRefresh, onSettings as (AppSettingsState) -> Unit)

/**
 * Takes onOpen untyped and casts it, so the caller must pass a function that accepts
 * SettingsSection. section becomes SettingsHome's lastSection, the tile that receives the focus
 * requester.
 */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun SettingsItem(section: SettingsSection, wide: Boolean, listState: LazyListState, onBack: () -> Unit, onOpen: Function1<*, *>) =
    SettingsHome(section, wide, listState, onBack, onOpen as (SettingsSection) -> Unit)
