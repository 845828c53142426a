/*
 * Holds the side panel's Compose state: expanded or not, focus requests, and an optional category
 * panel that a screen installs. Screens read it through the getters. Panel input (search text,
 * category picks) goes to the callbacks of whatever CatalogResult is current, and is dropped when
 * there is none. Every field is snapshot state, so composables that read it recompose when it
 * changes.
 */
package app.navigation

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

/**
 * State of the side panel (navigationDrawer): expanded or a rail, focus requests, and the category panel a
 * screen can show in it ("Titres" / "Catégories" modes of categoryPanel).
 */
class PlayerCheck {
    val expandedState = mutableStateOf(false)
    /** Reset by dismissPanel; a change runs the drawer's focus effect again. */
    val focusRequestState = mutableStateOf(false)
    /** Each bump moves focus to the control for the current view (sidePanel). */
    val focusRequests = mutableIntStateOf(0)
    /** Takes focus back when the panel is dismissed, instead of the content box. */
    var focusRestorer: (() -> Unit)? = null
    /**
     * This is null until a screen gives a panel, and setSearchText and select do nothing while it
     * is null.
     */
    private val panelState = mutableStateOf<CatalogResult?>(null)
    private val activeState = mutableStateOf(false)
    private val contentModeState = mutableStateOf(false)

    fun isExpanded(): Boolean = expandedState.value

    /** Whether the category panel is shown rather than the destinations. */
    fun isActive(): Boolean = activeState.value

    fun currentPanel(): CatalogResult? = panelState.value

    /** True in "Titres" mode (the panel's search text belongs to the content), false in "Catégories". */
    fun isContentMode(): Boolean = contentModeState.value

    fun setContentMode(contentMode: Boolean) {
        contentModeState.value = contentMode
    }

    fun setSearchText(text: String) {
        panelState.value?.onSearchText?.invoke(text)
    }

    fun select(item: PanelCategory) {
        panelState.value?.onSelect?.invoke(item)
    }

    /** Back to the main menu ("Menu principal"); focus goes to the selected destination. */
    fun closePanel() {
        // Only the active flag changes; the panel held in panelState stays.
        activeState.value = false
        // This is a counter rather than a flag. Each call gives a new value (0, 1, 2, ...), so a
        // focus effect keyed on it runs again even after repeated closes.
        focusRequests.intValue += 1
    }
}

/** A category panel shown in the side panel: its title, categories, the content's search text and hint. */
class CatalogResult(
    val title: String,
    val items: List<PanelCategory>,
    val searchText: String,
    val searchHint: String,
    val onSelect: (PanelCategory) -> Unit,
    val onSearchText: (String) -> Unit,
)
