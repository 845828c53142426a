/*
 * Runs one of five no-argument click actions chosen by kind, reading its inputs from four untyped
 * slots that each branch casts to the types it needs; every branch returns jb.e0_2.a. A slot cast
 * to the wrong type for its kind fails at the cast, not at construction.
 */
package app.catalog.screen

import controller.CatalogController
import controller.FavoritesController
import model.Category
import model.CategoryGroup
import model.LibrarySettings
import model.LibraryUiState
import search.InitialImageSearchHandler
import settings.SettingsOption
import settings.SettingsUi

// Several click handlers share this class; `kind` selects which one runs.
class ClickLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val kind: Int,
) : kotlin.jvm.internal.Lambda<Any?>(0), yb.a_2 {

    /**
     * Stores the arguments in slot order category, selectedId, onSelect, group and fixes kind to
     * 2, which matches the casts in branch 2.
     */
    constructor(category: Category?, onSelect: yb.e_2?, group: CategoryGroup?, selectedId: y0.w0_2?) :
        this(category, selectedId, onSelect, group, 2)

    override fun invoke(): Any? {
        when (kind) {
            // Clears the flag held in second first, then starts the search handler if there is
            // one; with no handler it resets third to an empty string and sets fourth to true
            // instead.
            0 -> {
                (second as y0.w0_2).value = false
                val handler = first as InitialImageSearchHandler?
                if (handler != null) {
                    handler.start()
                } else {
                    (third as y0.w0_2).value = ""
                    (fourth as y0.w0_2).value = true
                }
                return jb.e0_2.a
            }
            // The id comparison uses a safe call, so with no selected category any tapped category
            // goes to the select callback.
            1 -> {
                val category = first as Category
                val id = category.id
                val selected = (second as LibraryUiState).selectedCategory
                // Tapping the already selected category clears the selection
                if (id == selected?.id) {
                    (third as yb.a_2).invoke()
                } else {
                    (fourth as yb.c_2).invoke(category)
                }
                return jb.e0_2.a
            }
            // Records the category's id in the selectedId state before calling onSelect with the
            // group, which may be null, and the category.
            2 -> {
                val selectedId = second as y0.w0_2
                val category = first as Category
                selectedId.value = category.id
                (third as yb.e_2).invoke(fourth as CategoryGroup?, category)
                return jb.e0_2.a
            }
            // The list in first goes through kb.m_2.H0 before it reaches the settings panel,
            // alongside the option, settings and callback slots.
            3 -> {
                SettingsUi.settingsPanel(second as yb.c_2?, third as SettingsOption?, fourth as LibrarySettings?, kb.m_2.H0(first as List<*>))
                return jb.e0_2.a
            }
            else -> {
                (first as CatalogController).perform(second as yb.a_2?, third as FavoritesController?, fourth as l3.m_2?)
                return jb.e0_2.a
            }
        }
    }
}
