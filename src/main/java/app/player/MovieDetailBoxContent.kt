/*
 * Builds a movie detail view as a three-argument lambda. It draws the movie's backdrop, or its
 * image when there is no backdrop, under two gradient layers and a back button, then lays out a
 * poster, title, metadata, description and buttons. The value from scope.d() picks the layout: a
 * stacked column when compactWidth holds, otherwise a row with the poster beside a text column.
 * Both layouts show a versions button only for more than one version, an optional message, a play
 * button and a favorite button. Button callbacks are read back from composer.Q() and rebuilt
 * through composer.l0 only when needed.
 */
package app.player

import l3.*
import o1.*
import t1.*
import v0.*
import x.*
import y0.*
import actions.MovieCallback
import toggles.StateToggle
import buttons.Buttons
import icons.OutlineIcons
import images.Images
import app.iptv.MediaEntry
import screens.Screens
import titles.MovieTitles
import titles.VersionLabels
import java.util.Locale
import kotlin.jvm.internal.Lambda

/**
 * Every input is a public field that invoke reads on each call. movie supplies all displayed text
 * and images, and versions is used only through its size. versionPickerState goes only into the
 * StateToggle behind the versions button. The Lambda arity of 3 matches invoke's scope, composer
 * and changed arguments.
 */
class MovieDetailBoxContent(
    @JvmField val movie: MediaEntry,
    @JvmField val onBack: Function0<*>,
    @JvmField val versions: List<*>,
    @JvmField val currentVersion: MediaEntry?,
    @JvmField val message: String?,
    @JvmField val playLabel: String?,
    @JvmField val onPlayClick: Function1<*, *>?,
    @JvmField val focusRequester: t1.u_2,
    @JvmField val playDisabled: Boolean,
    @JvmField val onFavoriteToggle: Function1<*, *>?,
    @JvmField val versionPickerState: y0.w0_2
) : Lambda<Any?>(3), (Any?, Any?, Any?) -> Any? {

    /**
     * Always returns Unit. The three `as` casts throw ClassCastException if the caller passes
     * other types, and changedArg must be a Number.
     */
    override fun invoke(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // Serves as the alignment argument for the compact buttons column and for the row layout's
        // text column.
        val startAlignment = o1.b_2.v
        val scope = scopeArg as x.u_2
        val composer = composerArg as y0.g0_2
        var changed = (changedArg as Number).toInt()
        // When both bits of mask 6 are clear, the code sets bit 4 if composer.f(scope) is true and
        // bit 2 otherwise. For example, a changed value of 0 becomes 4 or 2, while an incoming 4
        // is kept as is.
        if ((changed and 6) == 0) {
            changed = changed or if (composer.f(scope)) 4 else 2
        }
        // The whole body runs only when composer.T returns true. Otherwise the else branch calls
        // composer.W() and nothing is emitted.
        if (composer.T(changed and 1, (changed and 0x13) != 18)) {
            // Each flag tests the sign of l3.f_2.a on a scope dimension against a fixed value: 700
            // and 420 for scope.d(), and 560 for scope.c().
            val compactWidth = l3.f_2.a(scope.d(), 700f) < 0
            val narrowWidth = l3.f_2.a(scope.d(), 420f) < 0
            val shortHeight = l3.f_2.a(scope.c(), 560f) < 0
            val maxWidth = scope.d()
            val wideLimit = 1400f
            val wideWidth = l3.f_2.a(maxWidth, wideLimit) >= 0
            // narrowWidth is checked first, so a width that makes both narrowWidth and
            // compactWidth true gets 14. Otherwise compactWidth gives 20, a non-negative result
            // against 1400 gives 64, and everything else gets 48.
            val horizontalPadding = if (narrowWidth) 14f else if (compactWidth) 20f else if (l3.f_2.a(scope.d(), wideLimit) >= 0) 64f else 48f
            val entry = movie
            val backdrop = entry.backdrop
            val description = entry.description
            val subtitle = entry.subtitle
            val category = entry.category
            val releaseYear = entry.releaseYear
            val name = entry.name
            val isFavorite = entry.isFavorite
            // The backdrop is preferred, and entry.image is used only when backdrop is null.
            val backgroundUrl = backdrop ?: entry.image
            val fillMaxSize = x.i1_2.c
            val cropScale = m2.h_2.a
            // The full-size background gets no content description (null) and uses the same
            // cropScale as the posters below.
            Images.RemoteImage(backgroundUrl, null, fillMaxSize, cropScale, 0.52f, composer, 14156208, 1848)
            val black = v1.s_2.b
            // Dark shades laid over the backdrop
            x.o_2.a(
                r.m_2.e(
                    fillMaxSize,
                    o5.b_2.v(
                        listOf(
                            v1.s_2(v1.s_2.b(black, 0.98f, 14)),
                            v1.s_2(v1.s_2.b(black, 0.84f, 14)),
                            v1.s_2(v1.s_2.b(black, 0.35f, 14))
                        )
                    )
                ),
                composer,
                6
            )
            // This second layer is built with o5.b_2.D instead of o5.b_2.v, and its stops are
            // startColor, then black at 0.3, then black at 0.82.
            val startColor = v1.s_2.g
            x.o_2.a(
                r.m_2.e(
                    fillMaxSize,
                    o5.b_2.D(
                        listOf(
                            v1.s_2(startColor),
                            v1.s_2(v1.s_2.b(black, 0.3f, 14)),
                            v1.s_2(v1.s_2.b(black, 0.82f, 14))
                        ),
                        0.0f,
                        14
                    )
                ),
                composer,
                6
            )
            val topStart = o1.b_2.j
            val baseModifier = o1.n_2.b
            // The back button is placed with scope.b at topStart plus 8 of x.c_2.o. Like the
            // background, it is emitted before the layout branch, so both layouts share it.
            val backButtonModifier = a.a_2.L(x.c_2.o(scope.b(baseModifier, topStart), 8f))
            v0.n_2.c(onBack, backButtonModifier, false, null, null, VersionPickerContent.backContent, composer, 1572864, 60)
            // emptySlot is the marker that composer.Q() results are compared against before a
            // callback object is created.
            val emptySlot = y0.k_2.a
            // The compact branch opens with composer.b0(-2136840675) and the row branch with
            // composer.b0(-2134083287). Each branch closes its own key with a final
            // composer.p(false).
            if (compactWidth) {
                composer.b0(-2136840675)
                val columnModifier = x.c_2.r(r.m_2.r(fillMaxSize, r.m_2.q(composer), true), horizontalPadding, 62f, horizontalPadding, 24f)
                val centerHorizontally = o1.b_2.w
                // The column spacing is 10 when narrowWidth holds and 14 otherwise.
                val columnPolicy = x.v_2.a(x.i_2.h(if (narrowWidth) 10f else 14f), centerHorizontally, composer, 48)
                val keyHash = composer.T.hashCode()
                val localMap = composer.l()
                val materialized = o1.a_2.c(columnModifier, composer)
                val constructor = o2.f_2.b
                // Layout node setup for the column
                composer.e0()
                // composer.S chooses between composer.k(constructor) and composer.o0(). This e0,
                // then k-or-o0, then five y0.q_2 calls sequence is repeated in the same order for
                // every nested container below. Each container is closed by a composer.p(true)
                // after its content.
                if (composer.S) {
                    composer.k(constructor)
                } else {
                    composer.o0()
                }
                val setMeasurePolicy = o2.f_2.e
                y0.q_2.L(columnPolicy, composer, setMeasurePolicy)
                val setLocalMap = o2.f_2.d
                y0.q_2.L(localMap, composer, setLocalMap)
                val setKeyHash = o2.f_2.f
                y0.q_2.L(keyHash, composer, setKeyHash)
                val applyKeyHash = o2.f_2.g
                y0.q_2.H(composer, applyKeyHash)
                val setModifier = o2.f_2.c
                y0.q_2.L(materialized, composer, setModifier)
                // The poster value passed to x.i1_2.n is 132 when narrowWidth holds, else 118 when
                // shortHeight holds, else 176. Unlike the background, it carries entry.name.
                Images.RemoteImage(
                    entry.image,
                    entry.name,
                    s1.h_2.b(x.c_2.f(x.i1_2.n(baseModifier, if (narrowWidth) 132f else if (shortHeight) 118f else 176f), 0.6666667f), f0.e_2.b(18f)),
                    cropScale,
                    0.0f,
                    composer,
                    1572864,
                    1976
                )
                val title = MovieTitles.displayName(name)
                val white = v1.s_2.d
                val titleStyle: z2.n0_2
                // Both style branches open a composer.b0 group with their own key, and the single
                // composer.p(false) after the if closes whichever one ran.
                if (narrowWidth) {
                    composer.b0(1644295240)
                    titleStyle = (composer.j(v0.k4_2.a) as v0.j4_2).e
                } else {
                    composer.b0(1644296679)
                    titleStyle = (composer.j(v0.k4_2.a) as v0.j4_2).d
                }
                composer.p(false)
                v0.f4_2.b(title, null, white, 0L, d3.k_2.q, null, 0L, null, 0L, 2, false, 3, 0, titleStyle, composer, 1573248, 24960, 110522)
                var ratingText: String? = null
                val yearText = releaseYear?.toString()
                val rating = MovieTitles.rating(entry)
                if (rating != null) {
                    // The value is formatted with Locale.FRANCE and one decimal, so a rating of
                    // 7.0 shows as "★ 7,0 / 10". When MovieTitles.rating returns null, ratingText
                    // stays null and drops out of the list below.
                    ratingText = "\u2605 ${String.format(Locale.FRANCE, "%.1f", rating.toDouble())} / 10"
                }
                // Null parts are skipped before joining. For example, year 2010, no rating,
                // category "Drame" and no subtitle give "2010  ·  Drame".
                val meta = listOfNotNull(yearText, ratingText, category, subtitle).joinToString("  \u00b7  ")
                // The metadata text is skipped when every part is null, or when the joined text
                // has only blank characters.
                if (!meta.isBlank()) {
                    composer.b0(-565957560)
                    v0.f4_2.b(meta, null, v1.s_2.c, 0L, null, null, 0L, null, 0L, 2, false, 3, 0, (composer.j(v0.k4_2.a) as v0.j4_2).k,
                        composer, 384, 24960, 110586)
                } else {
                    composer.b0(-571301464)
                }
                composer.p(false)
                // The fixed French sentence is used only when description is null. An empty
                // description is shown as empty.
                val descriptionText = description ?: "Aucune description fournie pour ce film."
                val descriptionColor = v1.s_2.b(white, 0.82f, 14)
                val descriptionStyle: z2.n0_2
                if (narrowWidth) {
                    composer.b0(1644322628)
                    descriptionStyle = (composer.j(v0.k4_2.a) as v0.j4_2).k
                } else {
                    composer.b0(1644323939)
                    descriptionStyle = (composer.j(v0.k4_2.a) as v0.j4_2).j
                }
                composer.p(false)
                // 4 is passed in this argument position when shortHeight holds, and 10 otherwise.
                v0.f4_2.b(descriptionText, null, descriptionColor, 0L, null, null, 0L, null, 0L, 2, false, if (shortHeight) 4 else 10, 0, descriptionStyle, composer, 384, 384,
                    110586)
                val buttonsModifier = x.i1_2.e(baseModifier, 1.0f)
                val buttonsPolicy = x.v_2.a(x.i_2.h(10f), startAlignment, composer, 6)
                val buttonsKeyHash = composer.T.hashCode()
                val buttonsLocalMap = composer.l()
                val buttonsMaterialized = o1.a_2.c(buttonsModifier, composer)
                composer.e0()
                if (composer.S) {
                    composer.k(constructor)
                } else {
                    composer.o0()
                }
                y0.q_2.L(buttonsPolicy, composer, setMeasurePolicy)
                y0.q_2.L(buttonsLocalMap, composer, setLocalMap)
                y0.q_2.L(buttonsKeyHash, composer, setKeyHash)
                y0.q_2.H(composer, applyKeyHash)
                y0.q_2.L(buttonsMaterialized, composer, setModifier)
                // The button appears only for two or more versions. With three it reads "3
                // versions · " followed by VersionLabels.displayTitle(currentVersion), and
                // currentVersion may be null.
                if (versions.size > 1) {
                    composer.b0(-1327254178)
                    val versionsText = "${versions.size} versions \u00b7 ${VersionLabels.displayTitle(currentVersion)}"
                    var versionAction = composer.Q()
                    // The StateToggle is created only when the slot holds emptySlot. Later passes
                    // reuse the stored object without checking versionPickerState.
                    if (versionAction === emptySlot) {
                        versionAction = StateToggle(versionPickerState, 9)
                        composer.l0(versionAction)
                    }
                    Buttons.ActionButton(versionsText, versionAction as Function0<*>, x.i1_2.e(baseModifier, 1.0f), false, false, null, composer, 3504, 48)
                } else {
                    composer.b0(1798796370)
                }
                composer.p(false)
                // Each branch opens and closes its own b0 group, so a null message still emits a
                // matching pair.
                if (message == null) {
                    composer.b0(1804967384)
                    composer.p(false)
                } else {
                    composer.b0(1804967385)
                    v0.f4_2.b(message, null, (composer.j(v0.w_2.a) as v0.v_2).w, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer,
                        0, 0, 262138)
                    composer.p(false)
                }
                // Because `or` is used, both composer.f calls run on every pass. A new
                // MovieCallback replaces the stored one when either call returns true or the slot
                // is still empty.
                val playChanged = composer.f(onPlayClick) or composer.f(entry)
                var playAction = composer.Q()
                if (playChanged || playAction === emptySlot) {
                    playAction = MovieCallback(onPlayClick, entry, 13)
                    composer.l0(playAction)
                }
                // focusRequester goes only into the play button's modifier, in both layouts.
                val playModifier = t1.d_2.j(x.i1_2.e(baseModifier, 1.0f), focusRequester)
                val playIcon = Screens.playIcon()
                // playDisabled is inverted into this argument, and playLabel may be null.
                Buttons.ActionButton(playLabel, playAction as Function0<*>, playModifier, false, !playDisabled, playIcon, composer, 0, 8)
                // The label and the icon below both follow entry.isFavorite: the filled favorite
                // icon when true, the outline border icon when false.
                val favoriteLabel = if (isFavorite) "Retirer des favoris" else "Ajouter aux favoris"
                val favoriteChanged = composer.f(onFavoriteToggle) or composer.f(entry)
                var favoriteAction = composer.Q()
                if (favoriteChanged || favoriteAction === emptySlot) {
                    favoriteAction = MovieCallback(onFavoriteToggle, entry, 14)
                    composer.l0(favoriteAction)
                }
                Buttons.ActionButton(favoriteLabel, favoriteAction as Function0<*>, x.i1_2.e(baseModifier, 1.0f), false, false,
                    if (isFavorite) Screens.favoriteIcon() else OutlineIcons.favoriteBorder(), composer, 3456, 16)
                // The two p(true) calls close the buttons column and then the outer column, in
                // reverse of opening. The p(false) pairs with the b0 at the start of the compact
                // branch.
                composer.p(true)
                composer.p(true)
                composer.p(false)
            } else {
                val year: Number? = releaseYear
                composer.b0(-2134083287)
                // The outer row is placed with scope.b at o1.b_2.m and passes horizontalPadding
                // and 56 to x.c_2.p.
                val rowModifier = x.c_2.p(r.m_2.r(x.i1_2.e(scope.b(baseModifier, o1.b_2.m), 1.0f), r.m_2.q(composer), true), horizontalPadding, 56f)
                // The row spacing is 42 when wideWidth holds and 30 otherwise.
                val rowPolicy = x.e1_2.a(x.i_2.h(if (wideWidth) 42f else 30f), o1.b_2.t, composer, 48)
                val keyHash = composer.T.hashCode()
                val localMap = composer.l()
                val materialized = o1.a_2.c(rowModifier, composer)
                val constructor = o2.f_2.b
                // Layout node setup for the row
                composer.e0()
                if (composer.S) {
                    composer.k(constructor)
                } else {
                    composer.o0()
                }
                val setMeasurePolicy = o2.f_2.e
                y0.q_2.L(rowPolicy, composer, setMeasurePolicy)
                val setLocalMap = o2.f_2.d
                y0.q_2.L(localMap, composer, setLocalMap)
                val setKeyHash = o2.f_2.f
                y0.q_2.L(keyHash, composer, setKeyHash)
                val applyKeyHash = o2.f_2.g
                y0.q_2.H(composer, applyKeyHash)
                val setModifier = o2.f_2.c
                y0.q_2.L(materialized, composer, setModifier)
                // The poster value is 240 when wideWidth holds, else 160 when shortHeight holds,
                // else 210, with 20 instead of 18 passed to f0.e_2.b.
                Images.RemoteImage(
                    entry.image,
                    entry.name,
                    s1.h_2.b(x.c_2.f(x.i1_2.n(baseModifier, if (wideWidth) 240f else if (shortHeight) 160f else 210f), 0.6666667f), f0.e_2.b(20f)),
                    cropScale,
                    0.0f,
                    composer,
                    1572864,
                    1976
                )
                if (!(1.0f > 0.0)) {
                    y.a_2.a("invalid weight; must be greater than zero")
                }
                val weighted = x.t0(1.0f, true)
                // The text column uses x.t0(1.0f, true) as its modifier rather than baseModifier.
                val textPolicy = x.v_2.a(x.i_2.h(14f), startAlignment, composer, 6)
                val textKeyHash = composer.T.hashCode()
                val textLocalMap = composer.l()
                val textMaterialized = o1.a_2.c(weighted, composer)
                composer.e0()
                if (composer.S) {
                    composer.k(constructor)
                } else {
                    composer.o0()
                }
                y0.q_2.L(textPolicy, composer, setMeasurePolicy)
                y0.q_2.L(textLocalMap, composer, setLocalMap)
                y0.q_2.L(textKeyHash, composer, setKeyHash)
                y0.q_2.H(composer, applyKeyHash)
                y0.q_2.L(textMaterialized, composer, setModifier)
                val title = MovieTitles.displayName(name)
                val white = v1.s_2.d
                val titleStyle: z2.n0_2
                // wideWidth picks style .b and any other width picks .c. This replaces the
                // narrowWidth test used for the compact title.
                if (wideWidth) {
                    composer.b0(1882775124)
                    titleStyle = (composer.j(v0.k4_2.a) as v0.j4_2).b
                } else {
                    composer.b0(1882776531)
                    titleStyle = (composer.j(v0.k4_2.a) as v0.j4_2).c
                }
                composer.p(false)
                v0.f4_2.b(title, null, white, 0L, d3.k_2.q, null, 0L, null, 0L, 2, false, 2, 0, titleStyle, composer, 1573248, 24960, 110522)
                val rowSpacing = 12f
                val spacedBy = x.i_2.h(rowSpacing)
                val centerVertically = o1.b_2.s
                // Year, rating, category and subtitle appear here as separate texts in this row,
                // spaced 12 apart, rather than as the single joined string of the compact layout.
                val metaPolicy = x.e1_2.a(spacedBy, centerVertically, composer, 6)
                val metaKeyHash = composer.T.hashCode()
                val metaLocalMap = composer.l()
                val metaMaterialized = o1.a_2.c(baseModifier, composer)
                composer.e0()
                if (composer.S) {
                    composer.k(constructor)
                } else {
                    composer.o0()
                }
                y0.q_2.L(metaPolicy, composer, setMeasurePolicy)
                y0.q_2.L(metaLocalMap, composer, setLocalMap)
                y0.q_2.L(metaKeyHash, composer, setKeyHash)
                y0.q_2.H(composer, applyKeyHash)
                y0.q_2.L(metaMaterialized, composer, setModifier)
                // The year is shown through year.toInt(), so 2010 appears as "2010".
                if (year == null) {
                    composer.b0(998817250)
                    composer.p(false)
                } else {
                    composer.b0(998817251)
                    v0.f4_2.b(year.toInt().toString(), null, v1.s_2.c, 0L, null, null, 0L, null, 0L, 0, false, 0,
                        0, null, composer, 384, 0, 262138)
                    composer.p(false)
                }
                val rating = MovieTitles.rating(entry)
                if (rating == null) {
                    composer.b0(998914559)
                    composer.p(false)
                } else {
                    composer.b0(998914560)
                    // The rating uses the same Locale.FRANCE one-decimal format as the compact
                    // layout, but it is drawn in white while the other parts use v1.s_2.c.
                    v0.f4_2.b("\u2605 ${String.format(Locale.FRANCE, "%.1f", rating.toDouble())} / 10", null, white,
                        0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 384, 0, 262138)
                    composer.p(false)
                }
                if (category == null) {
                    composer.b0(999039117)
                    composer.p(false)
                } else {
                    composer.b0(999039118)
                    v0.f4_2.b(category, null, v1.s_2.c, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 384, 0, 262138)
                    composer.p(false)
                }
                // Unlike the three checks above, both subtitle branches leave their group open,
                // and the single p(false) after the if closes it.
                if (subtitle == null) {
                    composer.b0(999120957)
                } else {
                    composer.b0(999120958)
                    v0.f4_2.b(subtitle, null, v1.s_2.c, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, null, composer, 384, 24960,
                        241658)
                }
                composer.p(false)
                // Closes the metadata row opened before the year text.
                composer.p(true)
                val descriptionText = description ?: "Aucune description fournie pour ce film."
                // The description limit argument is 7 when the height is not short and 4
                // otherwise, with alpha 0.78 instead of the compact layout's 0.82.
                v0.f4_2.b(descriptionText, null, v1.s_2.b(white, 0.78f, 14), 0L, null, null, 0L, null, 0L, 2, false, if (!shortHeight) 7 else 4, 0,
                    (composer.j(v0.k4_2.a) as v0.j4_2).j, composer, 384, 384, 110586)
                // Same rule as the compact layout: the button shows only for more than one
                // version. Here StateToggle gets 10 instead of 9, and there is no width modifier.
                if (versions.size > 1) {
                    composer.b0(1882805852)
                    val versionsText = "${versions.size} versions \u00b7 ${VersionLabels.displayTitle(currentVersion)}"
                    var versionAction = composer.Q()
                    if (versionAction === emptySlot) {
                        versionAction = StateToggle(versionPickerState, 10)
                        composer.l0(versionAction)
                    }
                    Buttons.ActionButton(versionsText, versionAction as Function0<*>, null, false, false, null, composer, 3120, 52)
                } else {
                    composer.b0(-1771167973)
                }
                composer.p(false)
                // Both branches fall through to the single composer.p(false) after the if.
                if (message == null) {
                    composer.b0(-1762410815)
                } else {
                    composer.b0(-1762410814)
                    v0.f4_2.b(message, null, (composer.j(v0.w_2.a) as v0.v_2).w, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer,
                        0, 0, 262138)
                }
                composer.p(false)
                // The buttons sit in a row using the same 12 spacing and vertical centering as the
                // metadata row.
                val buttonsPolicy = x.e1_2.a(x.i_2.h(rowSpacing), centerVertically, composer, 6)
                val buttonsKeyHash = composer.T.hashCode()
                val buttonsLocalMap = composer.l()
                val buttonsMaterialized = o1.a_2.c(baseModifier, composer)
                composer.e0()
                if (composer.S) {
                    composer.k(constructor)
                } else {
                    composer.o0()
                }
                y0.q_2.L(buttonsPolicy, composer, setMeasurePolicy)
                y0.q_2.L(buttonsLocalMap, composer, setLocalMap)
                y0.q_2.L(buttonsKeyHash, composer, setKeyHash)
                y0.q_2.H(composer, applyKeyHash)
                y0.q_2.L(buttonsMaterialized, composer, setModifier)
                // Same reuse rule as the compact play button, with 15 instead of 13 passed to
                // MovieCallback.
                val playChanged = composer.f(onPlayClick) or composer.f(entry)
                var playAction = composer.Q()
                if (playChanged || playAction === emptySlot) {
                    playAction = MovieCallback(onPlayClick, entry, 15)
                    composer.l0(playAction)
                }
                val playModifier = t1.d_2.j(baseModifier, focusRequester)
                val playIcon = Screens.playIcon()
                Buttons.ActionButton(playLabel, playAction as Function0<*>, playModifier, false, !playDisabled, playIcon, composer, 0, 8)
                val favoriteLabel = if (isFavorite) "Retirer des favoris" else "Ajouter aux favoris"
                val favoriteChanged = composer.f(onFavoriteToggle) or composer.f(entry)
                var favoriteAction = composer.Q()
                if (favoriteChanged || favoriteAction === emptySlot) {
                    // Every MovieCallback site passes its own number: 13 and 14 in the compact
                    // layout, 15 and 16 here.
                    favoriteAction = MovieCallback(onFavoriteToggle, entry, 16)
                    composer.l0(favoriteAction)
                }
                Buttons.ActionButton(favoriteLabel, favoriteAction as Function0<*>, null, false, false,
                    if (isFavorite) Screens.favoriteIcon() else OutlineIcons.favoriteBorder(), composer, 3072, 20)
                // The three p(true) calls close the buttons row, the text column and the outer
                // row. The p(false) pairs with the b0 at the start of this branch.
                composer.p(true)
                composer.p(true)
                composer.p(true)
                composer.p(false)
            }
        } else {
            composer.W()
        }
        // Always returns Unit, whichever branch ran.
        return Unit
    }
}
