/*
 * Two resets for the catalog screen's state: one drops the chosen category and channel and hides
 * the search and filter panels, the other sets all four filters back to their all-values labels.
 */
package app.catalog.screen

import androidx.compose.runtime.MutableState

internal fun clearSelectionState(
    selectedCategory: MutableState<String?>,
    selectedChannelId: MutableState<String?>,
    showSearch: MutableState<Boolean>,
    showFilters: MutableState<Boolean>,
) {
    selectedCategory.value = null
    selectedChannelId.value = null
    showSearch.value = false
    showFilters.value = false
}

internal fun resetFilters(
    language: MutableState<String>,
    year: MutableState<String>,
    quality: MutableState<String>,
    type: MutableState<String>,
) {
    language.value = "Toutes langues"
    year.value = "Toutes années"
    quality.value = "Toutes qualités"
    type.value = "Tous"
}
