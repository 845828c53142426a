/*
 * Builds the Compose UI for a media library, using French labels. One part shows favorites split
 * into content-type tabs. Another shows a viewing history with filter chips, record cards and
 * section headers. Every composable follows the same cycle. It folds its arguments into a dirty
 * bit mask, asks composer.T whether to run its body or calls composer.W(), and finally stores a
 * lambda with its original arguments in scope.d when composer.t() returns a scope. Values kept
 * across calls are read with composer.Q() and rebuilt and stored with composer.l0 only when an
 * input changed or the read value is the sentinel y0.k_2.a. HistoryContent feeds its lists through
 * groupRecords, and HistoryRecordCard formats its times with formatDuration.
 */
package app.library

import b2.*
import o1.*
import t1.*
import v0.*
import x.*
import y0.*
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import android.util.TypedValue
import android.util.Xml
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.painter.Painter
import app.watch.WatchRecord
import b2.i0_2
import catalog.CatalogScreen
import library.ui.LibraryFilter as HistoryFilter
import java.lang.ref.WeakReference
import app.iptv.ContentType
import app.iptv.MediaEntry
import o1.n_2
import o2.f_2
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import r.h1_2
import tabs.ContentTabs
import v0.f4_2
import v0.j4_2
import v0.k4_2
import v0.l0_2
import v0.w_2
import x.e1_2
import x.i1_2
import x.i_2
import x.o_2
import x.t0
import x.t_2
import x.v_2
import y0.g0_2
import y0.q_2
import y0.w0_2

abstract class FavoriteListContent {
    companion object {
        /**
         * Shows favorites as tabs, one per content type that has at least one entry. It shows only
         * the selected type's entries through CatalogScreen.CatalogList, or a single empty catalog
         * when no tab qualifies. The selected tab is kept by enum name in a state object, and the
         * type list falls back to the first available tab.
         */
        @JvmStatic
        fun FavoritesContent(
            items: ArrayList<MediaEntry>,
            onPlay: yb.c_2,
            onFavorite: yb.c_2,
            composer: g0_2,
            changed: Int
        ) {
            composer.c0(-1242731475)
            // Items occupy bits 1 and 2 of the mask: 4 when composer.h(items) is true, otherwise
            // 2. Unlike the other slots, this one is set without first checking changed.
            val withItems = changed or (if (composer.h(items)) 4 else 2)
            // onPlay takes bits 4 and 5 (32 or 16) only when changed has nothing in 0x30.
            // onFavorite always takes bits 7 and 8 (256 or 128).
            val dirty = (if ((changed and 0x30) == 0) withItems or (if (composer.h(onPlay)) 32 else 16) else withItems) or
                (if (composer.h(onFavorite)) 256 else 128)
            // 0x93 keeps bits 0, 1, 4 and 7, and 146 is 2+16+128. The comparison is false only
            // when every slot sits at its low value and bit 0 is clear. Example: items 4, onPlay
            // 16, onFavorite 128 and changed 0 give dirty 148. 148 and 0x93 is 144, which differs
            // from 146, so T receives (0, true).
            if (composer.T(dirty and 1, (dirty and 0x93) != 146)) {
                val tabs = listOf(
                    ContentType.MOVIE to "Films",
                    ContentType.SERIES to "S\u00e9ries",
                    ContentType.LIVE to "Cha\u00eenes TV",
                    ContentType.REPLAY to "Replays"
                )
                // Only the tabs that hold at least one favorite are offered.
                val availableTabs = ArrayList<Pair<ContentType, String>>()
                // Tab order follows the fixed list, not the order of the items. Example: two LIVE
                // items and one MOVIE item give [MOVIE "Films", LIVE "Chaînes TV"]. Each tab is
                // added at most once, thanks to the break.
                for (tab in tabs) {
                    if (items.isEmpty()) {
                        continue
                    }
                    for (item in items) {
                        if (item.type == tab.first) {
                            availableTabs.add(tab)
                            break
                        }
                    }
                }
                val selectedName = l1.k_2.e(arrayOf<Any>(), xa.d_2.k, composer, 48) as w0_2
                val tabsChanged = composer.h(availableTabs) or composer.f(selectedName)
                var effect = composer.Q()
                val empty = y0.k_2.a
                // The lambda built by ab.y_2 from the tabs and the selected-name state is rebuilt
                // only when either input changed. It is then handed with the tabs to q_2.i.
                if (tabsChanged || effect === empty) {
                    effect = ab.y_2(availableTabs, selectedName, null, 13)
                    composer.l0(effect)
                }
                q_2.i(availableTabs, composer, effect as yb.e_2)
                // With no favorites at all, the title "Favoris" and an empty-state message go to
                // CatalogList with an empty list. The function returns early, registering xa.a_2
                // with flag 0 instead of the flag 1 used at the end.
                if (availableTabs.isEmpty()) {
                    composer.b0(405380934)
                    // Shifting by 9 moves the onPlay bits (4–6) to 13–15, kept by 0xe000, and the
                    // onFavorite bits (7–9) to 16–18, kept by 0x70000. CatalogList then sees the
                    // flags in its own parameter slots.
                    val shifted = dirty shl 9
                    CatalogScreen.CatalogList(
                        "Favoris", "Aucun favori pour le moment.", emptyList<Any>(), false, onPlay, onFavorite,
                        null, null, null, null, false, null, false, null, null, null, composer,
                        (shifted and 0xe000) or 0x1b6 or (shifted and 0x70000), 0, 65480
                    )
                    composer.p(false)
                    val scope = composer.t()
                    if (scope != null) {
                        scope.d = xa.a_2(items, onPlay, onFavorite, changed, 0)
                        return
                    }
                    return
                }
                // Every composer.b0 in this file is closed by a matching composer.p(false) before
                // the code continues. The same holds in the empty branch above and in each
                // conditional group below.
                composer.b0(403436149)
                composer.p(false)
                // The state's value is compared to the enum name. Example: "SERIES" while no
                // series are favorites finds nothing, so the first available tab is used. This is
                // safe from an empty list because that case returned above.
                val selected = availableTabs.firstOrNull { it.first.name == selectedName.value as String? }
                val type = selected?.first ?: availableTabs.first().first
                // The type always comes from availableTabs, so this lookup finds its label and the
                // "" fallback is not reached.
                val label = availableTabs.firstOrNull { it.first == type }?.second ?: ""
                val entries = ArrayList<MediaEntry>()
                for (item in items) {
                    if (item.type == type) {
                        entries.add(item)
                    }
                }
                // Each layout node in this file is opened the same way: measure policy, key hash,
                // locals and modifier are prepared, then e0 runs, then k(constructor) or o0
                // depending on composer.S, then the five f_2 updates in the order e, d, f, g, c.
                // Each such node is closed by one composer.p(true).
                val columnModifier = i1_2.c
                val columnPolicy = v_2.a(i_2.c, o1.b_2.v, composer, 0)
                val keyHash = composer.T.hashCode()
                val locals = composer.l()
                val materialized = o1.a_2.c(columnModifier, composer)
                val constructor = f_2.b
                composer.e0()
                if (composer.S) {
                    composer.k(constructor)
                } else {
                    composer.o0()
                }
                val setMeasurePolicy = f_2.e
                q_2.L(columnPolicy, composer, setMeasurePolicy)
                val setLocals = f_2.d
                q_2.L(locals, composer, setLocals)
                val setKeyHash = f_2.f
                q_2.L(keyHash, composer, setKeyHash)
                val setKeyHashIfChanged = f_2.g
                q_2.H(composer, setKeyHashIfChanged)
                val setModifier = f_2.c
                q_2.L(materialized, composer, setModifier)
                val companionModifier = n_2.b
                val fullWidth = i1_2.e(companionModifier, 1.0f)
                val gap = 8f
                val tabsModifier = x.c_2.p(fullWidth, 14f, gap)
                val arrangement = i_2.h(gap)
                val tabsPadding = x.c_2.d(gap, 0.0f, 11)
                // The tab-selection lambda from cb.h_2 captures tabs, items, the resolved type and
                // the name state. It is rebuilt when any of them changes; the type is compared
                // through its ordinal.
                val selectChanged = composer.h(availableTabs) or composer.h(items) or composer.d(type.ordinal) or
                    composer.f(selectedName)
                var onSelect = composer.Q()
                if (selectChanged || onSelect === empty) {
                    onSelect = cb.h_2(availableTabs, items, type, selectedName, 6)
                    composer.l0(onSelect)
                }
                ContentTabs.TabStrip(
                    tabsModifier, null, tabsPadding, arrangement, null, null, false, null,
                    onSelect as yb.c_2, composer, 24966, 490
                )
                val listWidth = i1_2.e(companionModifier, 1.0f)
                // The weight here is the literal 1.0, so this guard never calls y.a_2.a.
                if (!(1.0f > 0.0)) {
                    y.a_2.a("invalid weight; must be greater than zero")
                }
                val weighted = listWidth.d(t0(1.0f, true))
                val boxPolicy = o_2.d(o1.b_2.j, false)
                val boxKeyHash = composer.T.hashCode()
                val boxLocals = composer.l()
                val boxModifier = o1.a_2.c(weighted, composer)
                composer.e0()
                if (composer.S) {
                    composer.k(constructor)
                } else {
                    composer.o0()
                }
                q_2.L(boxPolicy, composer, setMeasurePolicy)
                q_2.L(boxLocals, composer, setLocals)
                h1_2.j(boxKeyHash, composer, setKeyHash, composer, setKeyHashIfChanged)
                q_2.L(boxModifier, composer, setModifier)
                val title = "Favoris \u00b7 " + label
                // The description is picked by the ordinal of the resolved type, with four cases.
                // Any other ordinal throws NoWhenBranchMatchedException.
                val description = when (type.ordinal) {
                    0 -> "Vos cha\u00eenes favorites, tri\u00e9es dans l'ordre TV."
                    1 -> "Vos films favoris, class\u00e9s par cat\u00e9gorie."
                    2 -> "Vos s\u00e9ries favorites, class\u00e9es par cat\u00e9gorie."
                    3 -> "Vos replays favoris."
                    else -> throw NoWhenBranchMatchedException()
                }
                // More than 12 entries sets the fourth CatalogList argument. For example, 13
                // favorites in a tab give true and 12 give false.
                val manyEntries = entries.size > 12
                val isMovieOrSeries = type == ContentType.MOVIE || type == ContentType.SERIES
                val isLive = type == ContentType.LIVE
                // The same 9-bit shift as in the empty branch places the onPlay and onFavorite
                // flags into CatalogList's slots. Only the constant bits and the last mask differ.
                val shifted = dirty shl 9
                CatalogScreen.CatalogList(
                    title, description, entries, manyEntries, onPlay, onFavorite, "Rechercher dans vos favoris",
                    null, null, null, isMovieOrSeries, null, isLive, null, null, null, composer,
                    (shifted and 0xe000) or 0x180000 or (shifted and 0x70000), 0, 60288
                )
                // Two closes are needed: one for the weighted box opened after the tab strip, and
                // one for the outer column.
                composer.p(true)
                composer.p(true)
            } else {
                composer.W()
            }
            // This runs after both the rendered and the skipped path, so the restart lambda always
            // carries the original changed value, not the computed mask.
            val scope = composer.t() ?: return
            scope.d = xa.a_2(items, onPlay, onFavorite, changed, 1)
        }

        /**
         * Shows the watch history. It builds three lists from the records: movies and series
         * merged per content through groupRecords, and live records with some watch time. When all
         * three are empty it shows an empty-state message. Otherwise it hands the lists, the
         * current filter and its name state to the content lambda from ha.b_2.
         */
        @JvmStatic
        fun HistoryContent(records: List<WatchRecord>, onOpen: yb.c_2, composer: g0_2, changed: Int) {
            composer.c0(-1269596125)
            // Both slots are always computed from composer.h. 0x13 keeps bits 0, 1 and 4, and 18
            // is 2+16, the value when neither argument reported a change.
            val dirty = (if (composer.h(records)) 4 else 2) or changed or (if (composer.h(onOpen)) 32 else 16)
            if (composer.T(dirty and 1, (dirty and 0x13) != 18)) {
                val filterName = l1.k_2.e(arrayOf<Any>(), library.ui.AllLabelProvider.INSTANCE, composer, 48) as w0_2
                // The filter is stored as an enum name. Any name that valueOf rejects, such as an
                // unknown or renamed one, falls back to HistoryFilter.ALL instead of throwing.
                val filter = runCatching { HistoryFilter.valueOf(filterName.value as String) }
                    .getOrDefault(HistoryFilter.ALL)
                // Each of the three lists is cached on its own and keyed only on records. A new
                // records list rebuilds all three.
                val moviesChanged = composer.f(records)
                var movies = composer.Q()
                val empty = y0.k_2.a
                if (moviesChanged || movies === empty) {
                    movies = groupRecords("MOVIE", records)
                    composer.l0(movies)
                }
                val movieGroups = movies as List<*>
                val seriesChanged = composer.f(records)
                var series = composer.Q()
                if (seriesChanged || series === empty) {
                    series = groupRecords("SERIES", records)
                    composer.l0(series)
                }
                val seriesGroups = series as List<*>
                val liveChanged = composer.f(records)
                var live = composer.Q()
                if (liveChanged || live === empty) {
                    val watched = ArrayList<WatchRecord>()
                    for (record in records) {
                        // Live records are matched on the exact string "LIVE" and kept only when
                        // watchedMs is positive; a record watched for 0 ms is dropped. They are
                        // not merged per content, unlike movies and series.
                        if (record.type == "LIVE" && record.watchedMs > 0L) {
                            watched.add(record)
                        }
                    }
                    live = watched.sortedWith(ab.m0_2(20))
                    composer.l0(live)
                }
                val liveRecords = live as List<*>
                // The empty message appears only when all three lists are empty. A history holding
                // only zero-time live records therefore still counts as empty.
                if (movieGroups.isEmpty() && seriesGroups.isEmpty() && liveRecords.isEmpty()) {
                    composer.b0(-1055533932)
                    v4.EmptyStateMessage.Message(
                        "Historique vide",
                        "Les films, s\u00e9ries et cha\u00eenes regard\u00e9s appara\u00eetront ici automatiquement.",
                        composer, 54
                    )
                    composer.p(false)
                    val scope = composer.t()
                    if (scope != null) {
                        scope.d = library.ui.SectionLambda(records, onOpen, changed, 0)
                        return
                    }
                    return
                }
                composer.b0(-1057776193)
                composer.p(false)
                // The content lambda is wrapped by i1.n_2.d under the fixed key 1724780941. It
                // receives all three lists plus both the parsed filter and its raw name state, so
                // the content can read and replace the selection.
                x.c_2.a(
                    r.m_2.f(i1_2.c, (composer.j(w_2.a) as v0.v_2).n, v1.y_2.b), null,
                    i1.n_2.d(1724780941, ha.b_2(movieGroups, seriesGroups, liveRecords, filter, filterName, onOpen), composer),
                    composer, 3072, 6
                )
            } else {
                composer.W()
            }
            val scope = composer.t() ?: return
            scope.d = library.ui.SectionLambda(records, onOpen, changed, 1)
        }

        /**
         * Draws one filter chip: a label, then a count, in a row with rounded corners whose
         * background and border depend on selection and focus. The chip keeps its own focus flag,
         * created once and updated through the lambda passed to t1.d_2.s.
         */
        @JvmStatic
        fun HistoryFilterChip(
            label: String,
            count: Int,
            selected: Boolean,
            modifier: o1.q_2,
            onClick: yb.a_2,
            composer: g0_2,
            changed: Int
        ) {
            composer.c0(1238141263)
            // Each parameter has a three-bit slot: label at 0x6, count at 0x30, selected at 0x180,
            // modifier at 0xc00 and onClick at 0x6000. A slot is computed here only when the
            // caller left it empty in changed.
            var dirty = if ((changed and 6) == 0) (if (composer.f(label)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.d(count)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.g(selected)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.f(modifier)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (composer.h(onClick)) 16384 else 8192)
            }
            // 0x2493 keeps bit 0 plus the low bit of each of the five slots. 9362 is
            // 2+16+128+1024+8192, the value when every slot reported no change.
            if (composer.T(dirty and 1, (dirty and 0x2493) != 9362)) {
                var focusedState = composer.Q()
                val empty = y0.k_2.a
                // The focus state and its updating lambda are built only on the first run, because
                // they check just the sentinel. Both then last for the chip's lifetime regardless
                // of its arguments.
                if (focusedState === empty) {
                    focusedState = q_2.B(false)
                    composer.l0(focusedState)
                }
                val focused = focusedState as w0_2
                val sized = i1_2.g(modifier, 46f, 0.0f, 2)
                val radius = 13f
                val clipped = s1.h_2.b(sized, f0.e_2.b(radius))
                val background: Long
                // Selection outranks focus. A chip that is both selected and focused gets the 0.18
                // variant built by v1.s_2.b, not the focused color r_3.
                if (selected) {
                    composer.b0(147823393)
                    background = v1.s_2.b((composer.j(w_2.a) as v0.v_2).a, 0.18f, 14)
                } else if (focused.value as Boolean) {
                    composer.b0(147825405)
                    background = (composer.j(w_2.a) as v0.v_2).r_3
                } else {
                    composer.b0(147826870)
                    background = (composer.j(w_2.a) as v0.v_2).p
                }
                composer.p(false)
                val filled = r.m_2.f(clipped, background, v1.y_2.b)
                // The border is 1 wide with color A only when the chip is neither focused nor
                // selected; any highlight switches to width 2 and color a.
                val borderWidth = if (!(focused.value as Boolean) && !selected) 1f else 2f
                val borderColor: Long
                if (!(focused.value as Boolean) && !selected) {
                    composer.b0(147831990)
                    borderColor = (composer.j(w_2.a) as v0.v_2).A
                } else {
                    composer.b0(147830742)
                    borderColor = (composer.j(w_2.a) as v0.v_2).a
                }
                composer.p(false)
                val bordered = r.m_2.h(filled, borderWidth, borderColor, f0.e_2.b(radius))
                var onFocus = composer.Q()
                if (onFocus === empty) {
                    onFocus = ha.l_2(focused, 17)
                    composer.l0(onFocus)
                }
                val clickable = r.m_2.k(t1.d_2.s(bordered, onFocus as yb.c_2), false, null, onClick, 15)
                val padding = 8f
                val padded = x.c_2.p(clickable, padding, padding)
                val centerVertically = o1.b_2.t
                val rowPolicy = e1_2.a(i_2.d, centerVertically, composer, 54)
                val keyHash = composer.T.hashCode()
                val locals = composer.l()
                val materialized = o1.a_2.c(padded, composer)
                val constructor = f_2.b
                composer.e0()
                if (composer.S) {
                    composer.k(constructor)
                } else {
                    composer.o0()
                }
                q_2.L(rowPolicy, composer, f_2.e)
                q_2.L(locals, composer, f_2.d)
                q_2.L(keyHash, composer, f_2.f)
                q_2.H(composer, f_2.g)
                q_2.L(materialized, composer, f_2.c)
                // (dirty and 0xe) forwards the label's change bits to the text call, since the
                // label is its first argument.
                f4_2.b(
                    label, null, 0L, 0L, d3.k_2.o, null, 0L, null, 0L, 0, false, 1, 0, null, composer,
                    (dirty and 0xe) or 0x180000, 24576, 245694
                )
                x.c_2.e(i1_2.n(n_2.b, 6f), composer)
                val countText = count.toString()
                val countColor: Long
                // The count repeats the selection coloring: color a when selected, s otherwise.
                // Focus does not affect it.
                if (selected) {
                    composer.b0(1353634746)
                    countColor = (composer.j(w_2.a) as v0.v_2).a
                } else {
                    composer.b0(1353636003)
                    countColor = (composer.j(w_2.a) as v0.v_2).s
                }
                composer.p(false)
                f4_2.b(
                    countText, null, countColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    (composer.j(k4_2.a) as j4_2).n, composer, 0, 0, 131066
                )
                composer.p(true)
            } else {
                composer.W()
            }
            val scope = composer.t()
            if (scope != null) {
                scope.d = library.ui.ActionBarLambda(label, count, selected, modifier, onClick, changed)
            }
        }

        /**
         * Draws one history record as a clickable row. The row holds a thumbnail box with an
         * optional image and a type icon, then a column with the title, an optional subtitle and a
         * status line. dense and compact choose the sizes, with dense checked first. Bit 4 of
         * defaults marks showWatchTime as not supplied, and it then counts as false.
         */
        @JvmStatic
        fun HistoryRecordCard(
            record: WatchRecord,
            onOpen: yb.c_2,
            showWatchTime: Boolean,
            compact: Boolean,
            dense: Boolean,
            composer: g0_2,
            changed: Int,
            defaults: Int
        ) {
            composer.c0(-1111691825)
            var watchTimeOnly = showWatchTime
            var dirty = if ((changed and 6) == 0) (if (composer.f(record)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.h(onOpen)) 32 else 16)
            }
            // When showWatchTime is defaulted, its slot is forced to 0x180 without asking the
            // composer, and the body later replaces the value with false.
            val watchTimeDefaulted = defaults and 4
            if (watchTimeDefaulted != 0) {
                dirty = dirty or 0x180
            } else if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.g(watchTimeOnly)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.g(compact)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (composer.g(dense)) 16384 else 8192)
            }
            if (composer.T(dirty and 1, (dirty and 0x2493) != 9362)) {
                if (watchTimeDefaulted != 0) {
                    watchTimeOnly = false
                }
                val type = record.type
                val watched = record.watchedMs
                val icon: b2.f_2
                // The icon follows record.type compared as a string. "LIVE" and "MOVIE" have their
                // own icons, and every other value, including "SERIES", uses a.a_2.H().
                if (type == "LIVE") {
                    icon = fd.g_2.x()
                } else if (type == "MOVIE") {
                    // The movie icon is kept in the static field kb.l_2.e_3. The path is built
                    // only while that field is null, and every later card reuses the same object.
                    var movieIcon = kb.l_2.e_3
                    if (movieIcon == null) {
                        // Movie icon, built once and cached.
                        val builder = b2.e_2("Rounded.Movie", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val defaultFillType = i0_2.a
                        val fill = v1.p0_2(v1.s_2.b)
                        val path = b2.g_2(0)
                        path.s(18.0f, 4.0f)
                        path.r(1.82f, 3.64f)
                        path.m(0.08f, 0.16f, -0.04f, 0.36f, -0.22f, 0.36f)
                        path.p(-1.98f)
                        path.m(-0.38f, 0.0f, -0.73f, -0.21f, -0.89f, -0.55f)
                        path.q(15.0f, 4.0f)
                        path.p(-2.0f)
                        path.r(1.82f, 3.64f)
                        path.m(0.08f, 0.16f, -0.04f, 0.36f, -0.22f, 0.36f)
                        path.p(-1.98f)
                        path.m(-0.38f, 0.0f, -0.73f, -0.21f, -0.89f, -0.55f)
                        path.q(10.0f, 4.0f)
                        path.o(8.0f)
                        path.r(1.82f, 3.64f)
                        path.m(0.08f, 0.16f, -0.04f, 0.36f, -0.22f, 0.36f)
                        path.o(7.62f)
                        path.m(-0.38f, 0.0f, -0.73f, -0.21f, -0.9f, -0.55f)
                        path.q(5.0f, 4.0f)
                        path.o(4.0f)
                        path.m(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                        path.x(12.0f)
                        path.m(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                        path.p(16.0f)
                        path.m(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        path.w(5.0f)
                        path.m(0.0f, -0.55f, -0.45f, -1.0f, -1.0f, -1.0f)
                        path.p(-3.0f)
                        path.k()
                        b2.e_2.a(builder, path.a, fill, null, 1.0f, 0, 2, 1.0f)
                        movieIcon = builder.b()
                        kb.l_2.e_3 = movieIcon
                    }
                    icon = movieIcon
                } else {
                    icon = a.a_2.H()
                }
                val companionModifier = n_2.b
                // Compact cards use a 13 corner radius, 8 padding and 9 spacing; the others use
                // 16, 10 and 14. The same radius is applied to both the clip and the border.
                val clipped = s1.h_2.b(i1_2.e(companionModifier, 1.0f), f0.e_2.b(if (compact) 13f else 16f))
                val colorsLocal = w_2.a
                val surface = (composer.j(colorsLocal) as v0.v_2).p
                val rectangle = v1.y_2.b
                val bordered = r.m_2.h(
                    r.m_2.f(clipped, surface, rectangle), 1f, (composer.j(colorsLocal) as v0.v_2).A,
                    f0.e_2.b(if (compact) 13f else 16f)
                )
                // 0x70 isolates onOpen's slot and 0xe the record's. The click lambda is rebuilt
                // when either slot holds its "changed" value (32 or 4) or nothing is cached yet.
                val clickChanged = ((dirty and 0x70) == 32) or ((dirty and 0xe) == 4)
                var onClick = composer.Q()
                if (clickChanged || onClick === y0.k_2.a) {
                    onClick = eb.a0_2(onOpen, 20, record)
                    composer.l0(onClick)
                }
                val padded = x.c_2.o(r.m_2.k(bordered, false, null, onClick as yb.a_2, 15), if (compact) 8f else 10f)
                val centerVertically = o1.b_2.t
                val arrangementStart = i_2.a
                val rowPolicy = e1_2.a(i_2.h(if (compact) 9f else 14f), centerVertically, composer, 48)
                val keyHash = composer.T.hashCode()
                val locals = composer.l()
                val materialized = o1.a_2.c(padded, composer)
                val constructor = f_2.b
                composer.e0()
                if (composer.S) {
                    composer.k(constructor)
                } else {
                    composer.o0()
                }
                val setMeasurePolicy = f_2.e
                q_2.L(rowPolicy, composer, setMeasurePolicy)
                val setLocals = f_2.d
                q_2.L(locals, composer, setLocals)
                val setKeyHash = f_2.f
                q_2.L(keyHash, composer, setKeyHash)
                val setKeyHashIfChanged = f_2.g
                q_2.H(composer, setKeyHashIfChanged)
                val setModifier = f_2.c
                q_2.L(materialized, composer, setModifier)
                // Thumbnail size in order of precedence: dense 82×58, then compact 104×66,
                // otherwise 132×76. A card that is both dense and compact uses the dense size.
                val thumbnailModifier = r.m_2.f(
                    s1.h_2.b(
                        i1_2.k(
                            companionModifier,
                            if (dense) 82f else if (compact) 104f else 132f,
                            if (dense) 58f else if (compact) 66f else 76f
                        ),
                        f0.e_2.b(12f)
                    ),
                    (composer.j(colorsLocal) as v0.v_2).r_3, rectangle
                )
                val boxPolicy = o_2.d(o1.b_2.j, false)
                val boxKeyHash = composer.T.hashCode()
                val boxLocals = composer.l()
                val boxModifier = o1.a_2.c(thumbnailModifier, composer)
                composer.e0()
                if (composer.S) {
                    composer.k(constructor)
                } else {
                    composer.o0()
                }
                q_2.L(boxPolicy, composer, setMeasurePolicy)
                q_2.L(boxLocals, composer, setLocals)
                h1_2.j(boxKeyHash, composer, setKeyHash, composer, setKeyHashIfChanged)
                q_2.L(boxModifier, composer, setModifier)
                val imageUrl = record.image
                // An image is drawn only for a non-null, non-blank URL. Otherwise the box keeps
                // only its fill color r_3 and the corner icon.
                if (!imageUrl.isNullOrBlank()) {
                    composer.b0(-996748771)
                    j8.a_2.a(record.image, record.title, i1_2.c, m2.h_2.a, 0.0f, composer, 1573248, 1976)
                } else {
                    composer.b0(-1005421827)
                }
                composer.p(false)
                val bottomEnd = o1.b_2.p
                l0_2.b(
                    icon, null, i1_2.j(x.c_2.o(t_2.a.b(companionModifier, bottomEnd), 8f), 22f),
                    (composer.j(colorsLocal) as v0.v_2).a, composer, 48, 0
                )
                composer.p(true)
                if (!(1.0f > 0.0)) {
                    y.a_2.a("invalid weight; must be greater than zero")
                }
                val weight = t0(1.0f, true)
                val columnPolicy = v_2.a(i_2.h(4f), o1.b_2.v, composer, 6)
                val columnKeyHash = composer.T.hashCode()
                val columnLocals = composer.l()
                val columnModifier = o1.a_2.c(weight, composer)
                composer.e0()
                if (composer.S) {
                    composer.k(constructor)
                } else {
                    composer.o0()
                }
                q_2.L(columnPolicy, composer, setMeasurePolicy)
                q_2.L(columnLocals, composer, setLocals)
                h1_2.j(columnKeyHash, composer, setKeyHash, composer, setKeyHashIfChanged)
                q_2.L(columnModifier, composer, setModifier)
                val title = record.title
                val titleWeight = d3.k_2.o
                f4_2.b(
                    title, null, 0L, 0L, titleWeight, null, 0L, null, 0L, 2, false, 1, 0, null, composer,
                    1572864, 24960, 241598
                )
                // A blank subtitle is treated like a missing one, so no empty line takes up space
                // in the column.
                var subtitle = record.subtitle
                if (subtitle == null || subtitle.isBlank()) {
                    subtitle = null
                }
                if (subtitle == null) {
                    composer.b0(-1949419108)
                } else {
                    composer.b0(-1949419107)
                    f4_2.b(
                        subtitle, null, (composer.j(colorsLocal) as v0.v_2).s, 0L, null, null, 0L, null, 0L, 2,
                        false, 1, 0, null, composer, 0, 24960, 241658
                    )
                }
                composer.p(false)
                val status: String
                // Three cases give the status. Live records, or any record when watchTimeOnly is
                // true, show the feminine "Regardée" with the watch time. Finished records show
                // "Déjà regardé" with the time. Others show progress.
                if (record.type != "LIVE" && !watchTimeOnly) {
                    if (record.completed) {
                        status = b0.w_2.k("D\u00e9j\u00e0 regard\u00e9 \u00b7 ", formatDuration(watched))
                    } else {
                        val duration = record.durationMs
                        // Progress is positionMs*100/durationMs, handed to a.a_2.p with the bounds
                        // 0 and 100. Example: 1,800,000 ms into 5,400,000 ms gives 33, shown as
                        // "En cours · 33 %". Without a positive duration the watch time is shown
                        // instead.
                        status = if (duration > 0L) {
                            "En cours \u00b7 " + a.a_2.p(record.positionMs * 100 / duration, 0L, 100L) + " %"
                        } else {
                            b0.w_2.k("Regard\u00e9 ", formatDuration(watched))
                        }
                    }
                } else {
                    // watched is record.watchedMs. For movies and series passed through
                    // groupRecords this is the sum over every record of that content, not one
                    // session.
                    status = b0.w_2.k("Regard\u00e9e ", formatDuration(watched))
                }
                f4_2.b(
                    status, null, (composer.j(colorsLocal) as v0.v_2).a, 0L, titleWeight, null, 0L, null, 0L, 0,
                    false, 0, 0, (composer.j(k4_2.a) as j4_2).m, composer, 1572864, 0, 131002
                )
                composer.p(true)
                composer.p(true)
            } else {
                composer.W()
            }
            val scope = composer.t()
            if (scope != null) {
                // The registered lambda receives watchTimeOnly after the defaulting step, together
                // with the unchanged defaults mask.
                scope.d = library.ui.ContentLambda(record, onOpen, watchTimeOnly, compact, dense, changed, defaults)
            }
        }

        /**
         * Stacks a title over a subtitle in a column padded 14 above and 2 below. The title uses
         * color a, weight q and typography h; the subtitle uses color s and typography l.
         */
        @JvmStatic
        fun SectionHeader(title: String, subtitle: String, composer: g0_2, changed: Int) {
            composer.c0(-1988957569)
            val withTitle = if ((changed and 6) == 0) changed or (if (composer.f(title)) 4 else 2) else changed
            val dirty = if ((changed and 0x30) == 0) withTitle or (if (composer.f(subtitle)) 32 else 16) else withTitle
            if (composer.T(dirty and 1, (dirty and 0x13) != 18)) {
                val padded = x.c_2.s(n_2.b, 0.0f, 14f, 0.0f, 2f, 5)
                val columnPolicy = v_2.a(i_2.c, o1.b_2.v, composer, 0)
                val keyHash = composer.T.hashCode()
                val locals = composer.l()
                val materialized = o1.a_2.c(padded, composer)
                val constructor = f_2.b
                composer.e0()
                if (composer.S) {
                    composer.k(constructor)
                } else {
                    composer.o0()
                }
                q_2.L(columnPolicy, composer, f_2.e)
                q_2.L(locals, composer, f_2.d)
                q_2.L(keyHash, composer, f_2.f)
                q_2.H(composer, f_2.g)
                q_2.L(materialized, composer, f_2.c)
                val colorsLocal = w_2.a
                val titleColor = (composer.j(colorsLocal) as v0.v_2).a
                val titleWeight = d3.k_2.q
                val typographyLocal = k4_2.a
                f4_2.b(
                    title, null, titleColor, 0L, titleWeight, null, 0L, null, 0L, 0, false, 0, 0,
                    (composer.j(typographyLocal) as j4_2).h, composer, (dirty and 0xe) or 0x180000, 0, 131002
                )
                // Shifting right by 3 moves the subtitle's slot from bits 4–5 to bits 1–2, the
                // first-argument slot of the text call. For example, 32 becomes 4.
                f4_2.b(
                    subtitle, null, (composer.j(colorsLocal) as v0.v_2).s, 0L, null, null, 0L, null, 0L, 0, false,
                    0, 0, (composer.j(typographyLocal) as j4_2).l, composer, (dirty shr 3) and 0xe, 0, 131066
                )
                composer.p(true)
            } else {
                composer.W()
            }
            val scope = composer.t()
            if (scope != null) {
                scope.d = hb.u_2(changed, 1, title, subtitle)
            }
        }

        /**
         * Keeps, for each group of records of the given type, the most recent one with the
         * group's summed watch time and whether any of them was finished.
         */
        @JvmStatic
        fun groupRecords(type: String, records: List<WatchRecord>): List<WatchRecord> {
            // Matching is on the exact type string, so "movie" would not match "MOVIE".
            val matching = ArrayList<WatchRecord>()
            for (record in records) {
                if (record.type == type) {
                    matching.add(record)
                }
            }
            // LinkedHashMap keeps groups in the order their first record appears. Records with a
            // null contentId form a single group together.
            val groups = LinkedHashMap<String?, MutableList<WatchRecord>>()
            for (record in matching) {
                groups.getOrPut(record.contentId) { ArrayList() }.add(record)
            }
            val merged = ArrayList<WatchRecord>()
            for (group in groups.values) {
                // Each group holds at least one record, so latest is never null here. On equal
                // lastPlayedAt values, maxByOrNull keeps the first record. Example: records of one
                // content with 10 and 20 minutes, played at times 100 and 200, become the time-200
                // record with 30 minutes watched.
                val latest = group.maxByOrNull { it.lastPlayedAt }
                var combined: WatchRecord? = null
                if (latest != null) {
                    var total = 0L
                    for (record in group) {
                        total += record.watchedMs
                    }
                    val anyFinished = group.any { it.completed }
                    // All other fields, including position and duration, come from the latest
                    // record only; just the watch time and the completion flag cover the whole
                    // group.
                    combined = latest.copy(watchedMs = total, completed = anyFinished)
                }
                if (combined != null) {
                    merged.add(combined)
                }
            }
            // The merged records are returned ordered by the comparator from ab.m0_2(21), not in
            // map order.
            return merged.sortedWith(ab.m0_2(21))
        }

        /** Narrows to a byte, rejecting values outside 0..255. */
        @JvmStatic
        fun checkedCastToByte(value: Long): Byte {
            // The shift is arithmetic, so negative values give a nonzero result and fail the
            // condition, just as 256 (256 shr 8 = 1) does. Inside the range, toByte wraps: 255
            // becomes -1 and 128 becomes -128.
            v4.f_2.x(value, "out of range: %s", value shr 8 == 0L)
            return value.toInt().toByte()
        }

        /**
         * Despite the name, the result comes from collectIsFocusedAsState, so the state is true
         * while the source reports focus, not for presses or hovers. The lambda is cast to a
         * function taking the composer and changed and invoked with them.
         */
        @JvmStatic
        fun collectInteractionAsState(source: InteractionSource, composer: g0_2, changed: Int): State<Boolean> {
            val body: @Composable () -> State<Boolean> = { source.collectIsFocusedAsState() }
            @Suppress("UNCHECKED_CAST")
            return (body as (g0_2, Int) -> State<Boolean>).invoke(composer, changed)
        }

        /**
         * Turns milliseconds into a French duration made of whole hours and minutes, dropping
         * seconds.
         */
        @JvmStatic
        fun formatDuration(millis: Long): String {
            // Negative input counts as zero, and division truncates to whole minutes. For example,
            // 5,400,000 ms gives 90 minutes.
            val minutes = (if (millis < 0L) 0L else millis) / 60000L
            val minutesPerHour = 60L
            val hours = minutes / minutesPerHour
            val restMinutes = minutes % minutesPerHour
            // 90 minutes gives "1 h 30 min", 120 gives "2 h" and 45 gives "45 min". Anything below
            // 60,000 ms, including 0 and negative input, gives "moins d’une minute".
            if (hours > 0L && restMinutes > 0L) {
                return "$hours h $restMinutes min"
            }
            if (hours > 0L) {
                return "$hours h"
            }
            if (minutes > 0L) {
                return "$minutes min"
            }
            return "moins d\u2019une minute"
        }

        /**
         * Loads a drawable resource as a painter: vector XML through the image vector cache,
         * anything else as a bitmap.
         */
        @JvmStatic
        fun painterResource(id: Int, composer: g0_2): Painter {
            // Delegates to Compose's painterResource through the same lambda cast as above, always
            // passing 0 as the changed mask.
            val body: @Composable () -> Painter = { androidx.compose.ui.res.painterResource(id) }
            @Suppress("UNCHECKED_CAST")
            return (body as (g0_2, Int) -> Painter).invoke(composer, 0)
        }
    }
}
