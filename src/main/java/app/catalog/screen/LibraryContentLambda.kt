/*
 * Holds three composable bodies chosen by kind. Kind 0 builds a column with a search field and a
 * category list filtered by the query. Kind 1 forwards its six slots to the library screen. Other
 * kinds draw one animated item of a transition. Each body caches derived objects in composer slots
 * with one pattern: it reads the slot with Q(), and only when an input changed or the slot holds
 * the y0.k_2.a sentinel does it build a new value and store it with l0, so later recompositions
 * reuse the same instance.
 */
package app.catalog.screen

import o1.*
import x.*
import y0.*
import callbacks.StateSetter
import library.LibraryUi
import p.o1_2
import p.t1_2
import viewmodel.LibraryViewModel
import y0.j1_2
import y0.l2_2

// Several composable bodies share this class; `kind` selects which one runs.
class LibraryContentLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Any?,
    @JvmField val sixth: Any?,
    @JvmField val kind: Int,
) : kotlin.jvm.internal.Lambda<Any?>(2), yb.e_2 {

    // The first argument is widened so that this call goes to the primary constructor.
    constructor(
        viewModel: LibraryViewModel?,
        onNavigate: yb.e_2?,
        onBack: yb.a_2?,
        onOpenSettings: yb.a_2?,
        arguments: Map<*, *>?,
        initialCategory: String?,
        defaults: Int,
    ) : this(viewModel as Any?, onNavigate, onBack, onOpenSettings, arguments, initialCategory, 1)

    override fun invoke(composerValue: Any?, changedValue: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = composerValue as y0.g0_2
                val flags = (changedValue as Number).toInt()
                // The body runs only when composer.T accepts it, and the low two bits of flags
                // feed the second argument: flags 2 gives false, while 0, 1 or 3 give true. When T
                // refuses, the else branch calls W and draws nothing.
                if (composer.T(flags and 1, (flags and 3) != 2)) {
                    val searchQuery = first as y0.w0_2
                    val selectedCategory = second as y0.w0_2?
                    val selectedEntry = third as y0.w0_2?
                    val menuExpanded = fourth as y0.w0_2?
                    val categoriesState: l2_2 = fifth as y0.w0_2
                    val pendingCategory = sixth as y0.w0_2?

                    // Column node holding the search field and the category list
                    val columnPolicy = x.v_2.a(x.i_2.c, o1.b_2.v, composer, 0)
                    // The composer's T value is hashed into an Int key, which is written into the
                    // node below along with the policy, local map and modifier.
                    val keyHash = java.lang.Long.hashCode(composer.T)
                    val localMap: j1_2 = composer.l()
                    val modifierBase = o1.n_2.b
                    val materialized = o1.a_2.c(modifierBase, composer)
                    val nodeFactory = o2.f_2.b
                    // e0 opens the column node, and the matching p(true) after the list closes it;
                    // every child call between them lands inside this column.
                    composer.e0()
                    // The S flag picks between k with the node factory and o0. One of them must
                    // run before the L and H writes that follow, which set the node's policy,
                    // locals, key hash and modifier in this fixed order.
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.o0()
                    }
                    y0.q_2.L(columnPolicy, composer, o2.f_2.e)
                    y0.q_2.L(localMap, composer, o2.f_2.d)
                    y0.q_2.L(keyHash, composer, o2.f_2.f)
                    y0.q_2.H(composer, o2.f_2.g)
                    y0.q_2.L(materialized, composer, o2.f_2.c)

                    val query = searchQuery.value as String?
                    val queryChanged = composer.f(searchQuery)
                    var onQueryChange = composer.Q()
                    val empty = y0.k_2.a
                    // The query setter is rebuilt only when searchQuery itself changes, so the
                    // search field keeps receiving the same callback instance.
                    if (queryChanged || onQueryChange === empty) {
                        onQueryChange = StateSetter(searchQuery, 8)
                        composer.l0(onQueryChange)
                    }
                    // The field gets the current query text and the cached setter, a full-width
                    // modifier tagged category_search, and the flags 3456.
                    LibraryUi.searchField(
                        query,
                        onQueryChange as yb.c_2?,
                        p2.l0_2.v(x.i1_2.e(modifierBase, 1.0f), "category_search"),
                        null,
                        fd.g_2.A(),
                        false,
                        composer,
                        3456,
                    )

                    val categories = categoriesState.value as List<*>?
                    val currentQuery = searchQuery.value as String?
                    val filterChanged = composer.f(categories) or composer.f(currentQuery)
                    // The filtered list is recomputed only when the categories list or the query
                    // text differs from the last composition; otherwise the stored list is reused.
                    var filtered = composer.Q()
                    if (filterChanged || filtered === empty) {
                        // This cast is to a non-null list, unlike the nullable read above, so the
                        // recomputation expects categoriesState to hold a list.
                        val source: Iterable<*> = categoriesState.value as List<*>
                        val matches = ArrayList<Any?>()
                        filtered = matches
                        for (candidate in source) {
                            // A category is kept when gc.o_2.H0 accepts it against the query,
                            // which first goes through gc.o_2.l1 and toString, with the last
                            // argument true. Candidates keep their original order in the result.
                            if (gc.o_2.H0(candidate as String?, gc.o_2.l1(searchQuery.value as String?).toString(), true)) {
                                matches.add(candidate)
                            }
                        }
                        composer.l0(filtered)
                    }
                    val visibleCategories = filtered as List<*>?

                    val listModifier = p2.l0_2.v(x.i1_2.g(x.i1_2.e(modifierBase, 1.0f), 0.0f, 280, 1), "category_list")
                    // The list content lambda depends on the three selection states and on the
                    // filtered list, so a new filter result also rebuilds the lambda.
                    val contentChanged = composer.f(selectedCategory) or composer.f(selectedEntry) or
                        composer.f(menuExpanded) or composer.h(visibleCategories)
                    var listContent = composer.Q()
                    if (contentChanged || listContent === empty) {
                        // Kind 0 of CategoryListContent receives the visible categories together
                        // with the selection, menu and pending-category states it updates.
                        val content = CategoryListContent(visibleCategories, selectedCategory, selectedEntry, menuExpanded, pendingCategory, 0)
                        composer.l0(content)
                        listContent = content
                    }
                    // The list is drawn with a full-width modifier tagged category_list, and the
                    // cached content lambda supplies its items.
                    t9.x_2.b(listModifier, null, null, null, null, null, false, null, listContent as yb.c_2?, composer, 6, 510)
                    composer.p(true)
                } else {
                    composer.W()
                }
                return jb.e0_2.a
            }
            // Kind 1 is the one the secondary constructor creates; the composer is passed with
            // y0.q_2.M(1) as its changed value, whatever flags the caller passed.
            1 -> {
                val composer = composerValue as y0.g0_2
                LibraryUi.libraryScreen(
                    first as LibraryViewModel?,
                    second as yb.e_2?,
                    third as yb.a_2?,
                    fourth as yb.a_2?,
                    fifth as Map<*, *>?,
                    sixth as String?,
                    composer,
                    y0.q_2.M(1),
                )
                return jb.e0_2.a
            }
            else -> {
                val composer = composerValue as y0.g0_2
                val flags = (changedValue as Number).toInt()
                val transitionSpec = third as yb.c_2
                val transitionScope = fourth as o.n_2?
                val transition = first as t1_2
                // The same T check as kind 0 gates the animated item; when it fails, W is called
                // and nothing is drawn.
                if (composer.T(flags and 1, (flags and 3) != 2)) {
                    var storedTransform = composer.Q()
                    val empty = y0.k_2.a
                    // The content transform is computed once from transitionSpec and
                    // transitionScope and is never refreshed afterwards, because only the empty
                    // sentinel triggers the computation.
                    if (storedTransform === empty) {
                        storedTransform = transitionSpec.invoke(transitionScope) as o.v_2
                        composer.l0(storedTransform)
                    }
                    val contentTransform = storedTransform as o.v_2
                    val segment: o1_2 = transition.f()
                    val targetState = transition.d
                    val initialState = segment.c()
                    val stateKey = second
                    // composer.g records whether the current segment starts at this item's key,
                    // and a change in that boolean forces the exit transition to be chosen again.
                    val initialMatches = composer.g(initialState == stateKey)
                    var storedExit = composer.Q()
                    if (initialMatches || storedExit === empty) {
                        // An item whose key is the segment's initial state gets o.i0_2.b as its
                        // exit; any other item calls transitionSpec again and takes the b part of
                        // the new transform.
                        storedExit = if (transition.f().c() == stateKey) o.i0_2.b else (transitionSpec.invoke(transitionScope) as o.v_2).b
                        composer.l0(storedExit)
                    }
                    val exitTransition = storedExit as o.i0_2?
                    var storedVisibility = composer.Q()
                    // The visibility holder is created once, starting as true only if this key is
                    // the transition's target.
                    if (storedVisibility === empty) {
                        storedVisibility = o.i_2(stateKey == targetState.value)
                        composer.l0(storedVisibility)
                    }
                    val visibility = storedVisibility as o.i_2
                    val enterTransition = contentTransform.a
                    val transformChanged = composer.h(contentTransform)
                    var storedMeasure = composer.Q()
                    if (transformChanged || storedMeasure === empty) {
                        storedMeasure = ab.a1_2(4, contentTransform)
                        composer.l0(storedMeasure)
                    }
                    val measure = storedMeasure as yb.f_2?
                    val layoutModifier = m2.z_2.k(o1.n_2.b, measure)
                    // Unlike its first value, the visibility flag is updated on every pass, so the
                    // item follows each new target state.
                    val isTarget = stateKey == targetState.value
                    visibility.b.value = isTarget
                    val itemModifier = layoutModifier.d(visibility)
                    val itemTransition = first as t1_2?
                    val keyChanged = composer.h(stateKey)
                    // The predicate ab.l0_2 built from the key is rebuilt only when the key
                    // changes, and so is the exit lambda below when the exit transition changes.
                    var storedPredicate = composer.Q()
                    if (keyChanged || storedPredicate === empty) {
                        storedPredicate = ab.l0_2(7, stateKey)
                        composer.l0(storedPredicate)
                    }
                    val visiblePredicate = storedPredicate as yb.c_2?
                    val exitChanged = composer.f(exitTransition)
                    var storedExitLambda = composer.Q()
                    if (exitChanged || storedExitLambda === empty) {
                        storedExitLambda = ExitTransitionLambda(4, exitTransition)
                        composer.l0(storedExitLambda)
                    }
                    // The item is drawn with the transition, the predicate, a modifier combining
                    // the cached layout and visibility, both enter and exit transitions, and a
                    // content lambda built from the fifth and sixth slots.
                    o.r_2.a(
                        itemTransition,
                        visiblePredicate,
                        itemModifier,
                        enterTransition,
                        exitTransition,
                        storedExitLambda as yb.e_2?,
                        i1.n_2.d(-143346359, hb.o_2(fifth as m1.r_2?, stateKey, transitionScope, sixth as i1.h_2?, 2), composer),
                        composer,
                        12582912,
                    )
                } else {
                    composer.W()
                }
                return jb.e0_2.a
            }
        }
    }
}
