/*
 * Lays out a category screen's header from values captured at construction, choosing between two
 * arrangements by comparing scope.d() with 720. Both emit an optional back button, a heading built
 * from title and subtitle, an optional resume chip, an optional clear-search button and an
 * all-categories button, but they differ in when the optional pieces appear. Nodes are opened with
 * e0 and closed with p(true), and keyed groups are opened with b0 and closed with p(false), so
 * every branch must close exactly what it opened, in reverse order.
 */
package app.catalog.screen

import l3.*
import o1.*
import t1.*
import v0.*
import x.*
import y0.*
import app.playback.SelectionCallback
import app.catalog.screen.ResumeCallback as ResumeCategoryAction

/**
 * invoke receives the box scope, the composer and an integer mask as untyped values and casts
 * them, so a wrong argument type fails with ClassCastException; the three callbacks are only
 * handed to buttons or wrapped, and none is called here.
 */
class CategoryBoxContent(
    val showBackButton: Boolean,
    val scrollState: y0.w0_2,
    val isSearching: Boolean,
    val title: String,
    val subtitle: String,
    val canResume: Boolean,
    val resumeCategory: String?,
    val onResume: (String?) -> Unit,
    val searchQuery: String,
    val onClearSearch: (Any?) -> Unit,
    val onAllCategories: () -> Unit,
    val focusRequester: t1.u_2,
) : (Any?, Any?, Any?) -> Unit {
    /**
     * Nothing is emitted unless T approves; otherwise W() is called and the method returns.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(boxScope: Any?, composer: Any?, changed: Any?) {
        val scope = boxScope as x.u_2
        val composerImpl = composer as y0.g0_2
        var flags = (changed as Number).toInt()
        val rowAlignment = o1.b_2.t
        // When neither bit of mask 6 is set, bit 4 is added if composerImpl.f(scope) is true and
        // bit 2 if it is false.
        if ((flags and 6) == 0) {
            flags = flags or if (composerImpl.f(scope)) 4 else 2
        }
        // Masking with 0x13 keeps bits 1, 2 and 16, and only 18 yields false: an incoming 16 with
        // f false becomes 18 and gives false, while with f true it becomes 20, masks to 16 and
        // gives true.
        val shouldCompose = (flags and 0x13) != 18
        if (composerImpl.T(flags and 1, shouldCompose)) {
            // A negative result picks the stacked column; zero or positive picks the single row.
            val widthComparison = l3.f_2.a(scope.d(), 720)
            val baseModifier = o1.n_2.b
            // Sentinel compared by identity with slot values read through Q, marking a slot that
            // holds no stored callback yet.
            val empty = y0.k_2.a
            if (widthComparison < 0) {
                // Narrow width: a column with the header row above the action row.
                composerImpl.b0(516608638)
                val columnModifier = x.i1_2.e(baseModifier, 1.0f)
                val columnPolicy = x.v_2.a(x.i_2.h(8), o1.b_2.v, composerImpl, 6)
                val columnKeyHash = composerImpl.T.hashCode()
                val columnLocals = composerImpl.l()
                val columnMaterialized = o1.a_2.c(columnModifier, composerImpl)
                val nodeFactory = o2.f_2.b
                // Every node follows one sequence: e0 opens it, k(nodeFactory) runs when S is true
                // and o0() otherwise, then measure policy, locals, key hash and modifier are
                // stored through the o2.f_2 setters before any child is emitted.
                composerImpl.e0()
                if (composerImpl.S) {
                    composerImpl.k(nodeFactory)
                } else {
                    composerImpl.o0()
                }
                val setMeasurePolicy = o2.f_2.e
                y0.q_2.L(columnPolicy, composerImpl, setMeasurePolicy)
                val setLocals = o2.f_2.d
                y0.q_2.L(columnLocals, composerImpl, setLocals)
                val setKeyHash = o2.f_2.f
                y0.q_2.L(columnKeyHash, composerImpl, setKeyHash)
                val applyKeyHash = o2.f_2.g
                y0.q_2.H(composerImpl, applyKeyHash)
                val setModifier = o2.f_2.c
                y0.q_2.L(columnMaterialized, composerImpl, setModifier)

                val headerModifier = x.i1_2.e(baseModifier, 1.0f)
                val startArrangement = x.i_2.a
                val headerPolicy = x.e1_2.a(startArrangement, rowAlignment, composerImpl, 48)
                val headerKeyHash = composerImpl.T.hashCode()
                val headerLocals = composerImpl.l()
                val headerMaterialized = o1.a_2.c(headerModifier, composerImpl)
                composerImpl.e0()
                if (composerImpl.S) {
                    composerImpl.k(nodeFactory)
                } else {
                    composerImpl.o0()
                }
                y0.q_2.L(headerPolicy, composerImpl, setMeasurePolicy)
                y0.q_2.L(headerLocals, composerImpl, setLocals)
                // Receives the same key hash and both key-hash setters that the column passes to
                // two separate calls.
                r.h1_2.o(headerKeyHash, composerImpl, setKeyHash, composerImpl, applyKeyHash)
                y0.q_2.L(headerMaterialized, composerImpl, setModifier)
                // Both arms open a b0 group so the p(false) after them always has one to close;
                // here backButton gets isSearching, while the single row always passes false.
                if (showBackButton) {
                    composerImpl.b0(1431567670)
                    CategoryComposables.backButton(scrollState, isSearching, composerImpl, 0)
                } else {
                    composerImpl.b0(1401179254)
                }
                composerImpl.p(false)
                val rowScope = x.g1_2.a
                x.c_2.e(x.g1_2.a(rowScope, baseModifier, 1.0f), composerImpl)
                // Title and subtitle are joined with one space, so "Movies" and "(12)" give
                // "Movies (12)", and an empty subtitle leaves a trailing space.
                val heading = "$title $subtitle"
                // Derived from v1.s_2.d with 0.66 here, where the single row uses 0.6.
                val headingColor = v1.s_2.b(v1.s_2.d, 0.66f, 14)
                val headingStyle = (composerImpl.j(v0.k4_2.a) as v0.j4_2).n
                v0.f4_2.b(
                    heading, null, headingColor, 0L, d3.k_2.n, null, 0L, null, 0L, 0, false, 0, 0, headingStyle,
                    composerImpl, 1573248, 0, 131002,
                )
                // Closes the header row, so the actions row below becomes its sibling inside the
                // column.
                composerImpl.p(true)

                val actionsModifier = x.i1_2.e(baseModifier, 1.0f)
                val actionsPolicy = x.e1_2.a(startArrangement, rowAlignment, composerImpl, 48)
                val actionsKeyHash = composerImpl.T.hashCode()
                val actionsLocals = composerImpl.l()
                val actionsMaterialized = o1.a_2.c(actionsModifier, composerImpl)
                composerImpl.e0()
                if (composerImpl.S) {
                    composerImpl.k(nodeFactory)
                } else {
                    composerImpl.o0()
                }
                y0.q_2.L(actionsPolicy, composerImpl, setMeasurePolicy)
                y0.q_2.L(actionsLocals, composerImpl, setLocals)
                r.h1_2.o(actionsKeyHash, composerImpl, setKeyHash, composerImpl, applyKeyHash)
                y0.q_2.L(actionsMaterialized, composerImpl, setModifier)
                // Here the resume chip is hidden during a search even when canResume is true; the
                // single row checks canResume alone.
                if (canResume && !isSearching) {
                    composerImpl.b0(-1545344415)
                    // Selected only when resumeCategory equals this exact literal; null or any
                    // other value leaves the chip unselected.
                    val isResumeSelected = resumeCategory == "__phnx_resume__"
                    // Boolean or evaluates both sides, so f runs for both values every time; a new
                    // ResumeCategoryAction is stored with l0 only when either f is true or the
                    // slot still holds the sentinel, otherwise the stored instance is passed on.
                    val resumeChanged = composerImpl.f(onResume) or composerImpl.f(resumeCategory)
                    var resumeAction = composerImpl.Q()
                    if (resumeChanged || resumeAction === empty) {
                        resumeAction = ResumeCategoryAction(onResume, resumeCategory, 0)
                        composerImpl.l0(resumeAction)
                    }
                    CategoryComposables.resumeChip(
                        isResumeSelected, "category_resume", resumeAction as () -> Unit, composerImpl, 390,
                    )
                } else {
                    composerImpl.b0(-1573698689)
                }
                composerImpl.p(false)
                // A blank query such as three spaces hides the clear button, and so does an active
                // search in this arrangement.
                if (searchQuery.isNotBlank() && !isSearching) {
                    composerImpl.b0(-1545040708)
                    val clearChanged = composerImpl.f(onClearSearch)
                    var clearAction = composerImpl.Q()
                    if (clearChanged || clearAction === empty) {
                        clearAction = SelectionCallback(onClearSearch, 2)
                        composerImpl.l0(clearAction)
                    }
                    v0.n_2.f(
                        clearAction as () -> Unit, p2.l0_2.v(baseModifier, "clear_content_search"), false, null, null,
                        null, CategoryIcons.clearSearch, composerImpl, 805306416, 508,
                    )
                } else {
                    composerImpl.b0(-1573698689)
                }
                composerImpl.p(false)
                // Same x.g1_2.a sizing as the spacer before the heading, placed between the
                // optional buttons and the all-categories button.
                x.c_2.e(x.g1_2.a(rowScope, baseModifier, 1.0f), composerImpl)
                // focusRequester is attached before the test tag, so in both arrangements it is
                // bound to the all-categories button.
                val allCategoriesModifier = p2.l0_2.v(t1.d_2.j(baseModifier, focusRequester), "all_categories")
                // The label captures resumeCategory and searchQuery, with 0 here and 1 in the
                // single row; a fresh AllCategoriesLabel is built on every call.
                val allCategoriesLabel = i1.n_2.d(
                    1027036192, AllCategoriesLabel(resumeCategory, 0, searchQuery), composerImpl,
                )
                // onAllCategories goes to the button directly, with no stored wrapper, unlike the
                // resume and clear callbacks.
                v0.n_2.f(
                    onAllCategories, allCategoriesModifier, false, null, null, null, allCategoriesLabel,
                    composerImpl, 805306368, 508,
                )
                // Closes the actions row, then the column, then the outer b0 group, in that order.
                composerImpl.p(true)
                composerImpl.p(true)
                composerImpl.p(false)
            } else {
                // Wide width: everything in a single row.
                composerImpl.b0(518709074)
                val rowModifier = x.i1_2.e(baseModifier, 1.0f)
                val rowPolicy = x.e1_2.a(x.i_2.a, rowAlignment, composerImpl, 48)
                val rowKeyHash = composerImpl.T.hashCode()
                val rowLocals = composerImpl.l()
                val rowMaterialized = o1.a_2.c(rowModifier, composerImpl)
                val nodeFactory = o2.f_2.b
                composerImpl.e0()
                if (composerImpl.S) {
                    composerImpl.k(nodeFactory)
                } else {
                    composerImpl.o0()
                }
                y0.q_2.L(rowPolicy, composerImpl, o2.f_2.e)
                y0.q_2.L(rowLocals, composerImpl, o2.f_2.d)
                y0.q_2.L(rowKeyHash, composerImpl, o2.f_2.f)
                y0.q_2.H(composerImpl, o2.f_2.g)
                y0.q_2.L(rowMaterialized, composerImpl, o2.f_2.c)
                if (showBackButton) {
                    composerImpl.b0(-1692401718)
                    // The second argument is fixed to false, so isSearching does not reach the
                    // back button here.
                    CategoryComposables.backButton(scrollState, false, composerImpl, 48)
                } else {
                    composerImpl.b0(-954544541)
                }
                composerImpl.p(false)
                // canResume alone decides here, and the chip is preceded by an x.i1_2.n spacer
                // built with 10.
                if (canResume) {
                    composerImpl.b0(-924758749)
                    x.c_2.e(x.i1_2.n(baseModifier, 10), composerImpl)
                    val isResumeSelected = resumeCategory == "__phnx_resume__"
                    val resumeChanged = composerImpl.f(onResume) or composerImpl.f(resumeCategory)
                    var resumeAction = composerImpl.Q()
                    if (resumeChanged || resumeAction === empty) {
                        resumeAction = ResumeCategoryAction(onResume, resumeCategory, 1)
                        composerImpl.l0(resumeAction)
                    }
                    CategoryComposables.resumeChip(
                        isResumeSelected, "category_resume", resumeAction as () -> Unit, composerImpl, 390,
                    )
                } else {
                    composerImpl.b0(-954544541)
                }
                composerImpl.p(false)
                x.c_2.e(x.i1_2.n(baseModifier, 14), composerImpl)
                val heading = "$title $subtitle"
                val headingColor = v1.s_2.b(v1.s_2.d, 0.6f, 14)
                val headingStyle = (composerImpl.j(v0.k4_2.a) as v0.j4_2).n
                v0.f4_2.b(
                    heading, null, headingColor, 0L, d3.k_2.n, null, 0L, null, 0L, 0, false, 0, 0, headingStyle,
                    composerImpl, 1573248, 0, 131002,
                )
                if (!(1.0f > 0.0)) {
                    y.a_2.a("invalid weight; must be greater than zero")
                }
                // Built with weight 1.0 and true; it sits between the heading and the trailing
                // buttons, so those buttons follow whatever space it takes.
                x.c_2.e(x.t0(1.0f, true), composerImpl)
                // Only blankness counts here, so the clear button stays visible while isSearching
                // is true.
                if (searchQuery.isNotBlank()) {
                    composerImpl.b0(-924076656)
                    val clearChanged = composerImpl.f(onClearSearch)
                    var clearAction = composerImpl.Q()
                    if (clearChanged || clearAction === empty) {
                        clearAction = SelectionCallback(onClearSearch, 3)
                        composerImpl.l0(clearAction)
                    }
                    v0.n_2.f(
                        clearAction as () -> Unit, p2.l0_2.v(baseModifier, "clear_content_search"), false, null, null,
                        null, CategoryIcons.clearSearchWide, composerImpl, 805306416, 508,
                    )
                } else {
                    composerImpl.b0(-954544541)
                }
                composerImpl.p(false)
                val allCategoriesModifier = p2.l0_2.v(t1.d_2.j(baseModifier, focusRequester), "all_categories")
                val allCategoriesLabel = i1.n_2.d(
                    2079001212, AllCategoriesLabel(resumeCategory, 1, searchQuery), composerImpl,
                )
                v0.n_2.f(
                    onAllCategories, allCategoriesModifier, false, null, null, null, allCategoriesLabel,
                    composerImpl, 805306368, 508,
                )
                composerImpl.p(true)
                composerImpl.p(false)
            }
        } else {
            composerImpl.W()
        }
    }
}
