/*
 * Fills a lazy list scope with the library screen: a history header, a filter chips row, then up
 * to three sections for the view, modifier and queryPauses lists. A section is added only when
 * mapState is ALL or matches that section's filter and its list is non-empty. Each section
 * consists of a SectionTitleItem followed by one row per list entry. Keys and content types come
 * from ItemKeyProvider with per-section variant numbers, and every row is drawn by ItemRowContent
 * from the list, onToggle, openJob and share.
 */
package library.ui

import z.*
import common.FilterChipsLambda
import kotlin.jvm.internal.Lambda
import app.navigation.ItemKeyProvider

/**
 * Contenu de la liste de la bibliothèque : en-tête, filtres puis sections.
 */
class LibraryListContent(
    @JvmField val mapState: LibraryFilter,
    @JvmField val view: List<Any?>,
    @JvmField val modifier: List<Any?>,
    @JvmField val queryPauses: List<Any?>,
    @JvmField val openJob: Boolean,
    @JvmField val snackbar: y0.w0_2,
    @JvmField val onToggle: Function1<Any?, Any?>,
    @JvmField val share: Boolean
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(scope: Any?): Any? {
        val lazyListScope = scope as z.f_2

        // ── Header historique ─────────────────────────────────────────────
        val secondBody: Boolean = this.openJob
        // openJob serves both as the header's isAll flag and as the secondBody flag passed to
        // every ItemRowContent.
        val header = HistoryHeaderItem(secondBody)
        // The header and filters are added before any section, so they come first whatever the
        // filter is. Each content lambda is wrapped in i1.h_2 with its own constant.
        lazyListScope.p(null, i1.h_2(header, true, -89120424), 3)
        val filters = FilterChipsLambda(openJob, view, modifier, queryPauses, mapState, snackbar, 2)
        lazyListScope.p(null, i1.h_2(filters, true, 1469773825), 3)

        val addAll = LibraryFilter.ALL
        val strangeKey = this.share
        val launchBody = this.onToggle
        val filter = this.mapState

        // ── Sections Films / Séries / TV ──────────────────────────────────
        // ── Films ──────────────────────────────────────────────────────
        if ((filter == addAll || filter == LibraryFilter.MOVIES) && view.isNotEmpty()) {
            val title = SectionTitleItem(contentState = 0, listState = view)
            lazyListScope.p(null, i1.h_2(title, true, -829299107), 3)
            val size = view.size
            val keys = ItemKeyProvider(5, view)
            val contentTypes = ItemKeyProvider(6, view)
            val items = ItemRowContent(view, launchBody, secondBody, strangeKey, 1)
            // q receives the count plus the key and content type providers, so each entry of view
            // gets one row. All three sections share the same wrapper constant for their rows.
            lazyListScope.q(size, keys, contentTypes, i1.h_2(items, true, 802480018))
        }

        // ── Séries ─────────────────────────────────────────────────────
        if ((filter == addAll || filter == LibraryFilter.SERIES) && modifier.isNotEmpty()) {
            val title = SectionTitleItem(contentState = 1, listState = modifier)
            lazyListScope.p(null, i1.h_2(title, true, -1172336698), 3)
            val size = modifier.size
            val keys = ItemKeyProvider(7, modifier)
            val contentTypes = ItemKeyProvider(8, modifier)
            val items = ItemRowContent(modifier, launchBody, secondBody, strangeKey, 2)
            lazyListScope.q(size, keys, contentTypes, i1.h_2(items, true, 802480018))
        }

        // ── TV ─────────────────────────────────────────────────────────
        if ((filter == addAll || filter == LibraryFilter.TV) && queryPauses.isNotEmpty()) {
            val title = SectionTitleItem(contentState = 2, listState = queryPauses)
            lazyListScope.p(null, i1.h_2(title, true, -220504859), 3)
            val size = queryPauses.size
            val keys = ItemKeyProvider(3, queryPauses)
            val contentTypes = ItemKeyProvider(4, queryPauses)
            val items = ItemRowContent(queryPauses, launchBody, secondBody, strangeKey, 0)
            lazyListScope.q(size, keys, contentTypes, i1.h_2(items, true, 802480018))
        }
        return Unit
    }
}
