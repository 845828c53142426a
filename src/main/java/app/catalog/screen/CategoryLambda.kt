/*
 * Runs one list row or navigation entry per call and chooses its behaviour by kind. Kind 0 shows a
 * labelled option wired to an OptionClickLambda. Kind 1 narrows a back-stack entry and passes it
 * to fd.g_2.c. Kind 2 shows a settings toggle wired to a PlayerScreenLambda of kind 2. Any other
 * kind shows a CategoryOption row, with a group title placed where the French grouping changes.
 * The five Any? fields change type from kind to kind, so each constructor call must match the
 * casts in the branch it selects.
 */
package app.catalog.screen

import o1.*
import v0.*
import x.*
import y0.*
import categories.CategoriesState
import categories.CategoriesViewModel
import categories.CategoryOption
import categories.CategoryRows
import components.LabelContentLambda
import app.settings2.SettingsScreens
import settings.SettingsSection
import storage.PreferencesStore

class CategoryLambda : Function4<Any?, Any?, Any?, Any?, Any?> {
    /**
     * Kinds 0, 1 and 2 have their own branches, and every other value, negatives included, takes
     * the CategoryOption branch.
     */
    val kind: Int
    /**
     * A List indexed by the index argument in every kind except 1, where it is a p.a1_2
     * transition.
     */
    val items: Any?
    val primary: Any?
    val secondary: Any?
    val tertiary: Any?
    val extra: Any?

    constructor(
        items: List<*>,
        primary: Any?,
        secondary: Any?,
        tertiary: Any?,
        extra: Any?,
        kind: Int,
    ) {
        this.kind = kind
        this.items = items
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
        this.extra = extra
    }

    /**
     * Every branch returns Unit, and an argument of the wrong type for the chosen kind throws
     * ClassCastException.
     */
    override fun invoke(scopeArg: Any?, indexArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        return when (kind) {
            0 -> {
                val tertiaryState = tertiary as y0.w0_2
                val primaryState = primary as y0.w0_2
                val scope = scopeArg as z.b_2
                val index = (indexArg as Number).toInt()
                val composer = composerArg as y0.g0_2
                val changed = (changedArg as Number).toInt()
                // Change flags for the item scope and the index
                var dirty: Int
                if ((changed and 6) == 0) {
                    dirty = (if (composer.f(scope)) 4 else 2) or changed
                } else {
                    dirty = changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or if (composer.d(index)) 32 else 16
                }
                // 0x93 is 147 and 146 is 147 without bit 1, so this test fails only when bits 128,
                // 16 and 2 are set and bit 1 is clear. With changed = 0 and both composer checks
                // false, dirty = 2 or 16 = 18, so the row body runs.
                if (composer.T(dirty and 1, (dirty and 0x93) != 146)) {
                    val label = (items as List<*>)[index] as String
                    composer.b0(-730724186)
                    val invalid = composer.f(primaryState) or composer.f(secondary as y0.w0_2) or
                            composer.f(label) or composer.f(tertiaryState)
                    var onClick = composer.Q()
                    // A new handler is built only when a check above returned true or composer.Q()
                    // gave y0.k_2.a. Otherwise the composer.Q() value is used as it is, and it
                    // must already be a Function0.
                    if (invalid || onClick === y0.k_2.a) {
                        onClick = OptionClickLambda(
                            label,
                            primaryState,
                            secondary as y0.w0_2,
                            extra as y0.w0_2,
                            tertiaryState,
                            1
                        )
                        composer.l0(onClick)
                    }
                    v0.n_2.f(
                        onClick as Function0<*>, x.i1_2.e(o1.n_2.b, 1.0f), false, null, null, null,
                        i1.n_2.d(719330817, LabelContentLambda(2, label), composer), composer, 805306416, 508
                    )
                    composer.p(false)
                } else {
                    composer.W()
                }
                Unit
            }
            1 -> {
                // Kind 1 reads no changedArg and has no composer.W() path, so the lookup runs on
                // every call.
                val animatedScope = scopeArg as o.h_2
                var entry = indexArg as g7.d_2?
                val composer = composerArg as y0.g0_2
                val isTarget = (items as p.a1_2).c.value == secondary as g7.d_2
                // When the flag in primary is false and the entry is not items.c.value, the entry
                // is kept only if the list in extra holds an equal element. With list [a, b] and
                // entry c, the entry becomes null.
                if (!((primary as y0.w0_2).value as Boolean) && !isTarget) {
                    // Last matching entry of the back stack
                    entry = ((extra as y0.l2_2).value as List<*>).lastOrNull { it == entry } as g7.d_2?
                }
                // A null entry, whether passed in or dropped above, gets only this composer.b0 and
                // the shared composer.p(false), so fd.g_2.c is not called.
                if (entry == null) {
                    composer.b0(105930796)
                } else {
                    composer.b0(-1520603531)
                    fd.g_2.c(
                        entry,
                        tertiary as l1.c_2,
                        i1.n_2.d(-1263531443, h7.l_2(entry, animatedScope), composer),
                        composer,
                        384
                    )
                }
                composer.p(false)
                Unit
            }
            2 -> {
                val section = tertiary as SettingsSection
                val scope = scopeArg as z.b_2
                val index = (indexArg as Number).toInt()
                val composer = composerArg as y0.g0_2
                val changed = (changedArg as Number).toInt()
                val excluded = primary as Set<String>
                var dirty: Int
                if ((changed and 6) == 0) {
                    dirty = (if (composer.f(scope)) 4 else 2) or changed
                } else {
                    dirty = changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or if (composer.d(index)) 32 else 16
                }
                if (composer.T(dirty and 1, (dirty and 0x93) != 146)) {
                    val label = (items as List<*>)[index] as String
                    composer.b0(2114455024)
                    // A label is checked when it is absent from the excluded set in primary, so an
                    // empty set checks every row.
                    val checked = !excluded.contains(label)
                    // section is compared by its ordinal, and a true result from any of the five
                    // checks rebuilds the toggle.
                    val invalid = composer.h(excluded) or composer.f(label) or
                            composer.f(secondary as Function1<*, *>) or composer.d(section.ordinal) or
                            composer.h(extra as PreferencesStore)
                    var onCheckedChange = composer.Q()
                    if (invalid || onCheckedChange === y0.k_2.a) {
                        // The arguments line up with PlayerScreenLambda's fields: excluded as
                        // subject, label as primary, the callback as secondary, section as
                        // tertiary and the store as extra, which is where its kind 2 branch reads
                        // them.
                        val toggle = PlayerScreenLambda(
                            excluded,
                            label,
                            secondary as Function1<*, *>,
                            section,
                            extra as PreferencesStore,
                            2
                        )
                        composer.l0(toggle)
                        onCheckedChange = toggle
                    }
                    SettingsScreens.toggleRow(label, checked, onCheckedChange as Function1<*, *>, composer, 0)
                    composer.p(false)
                } else {
                    composer.W()
                }
                Unit
            }
            else -> {
                val scope = scopeArg as z.b_2
                val index = (indexArg as Number).toInt()
                val composer = composerArg as y0.g0_2
                val changed = (changedArg as Number).toInt()
                val onSelected = extra as Function0<*>
                val viewModel = tertiary as CategoriesViewModel
                var dirty: Int
                if ((changed and 6) == 0) {
                    dirty = (if (composer.f(scope)) 4 else 2) or changed
                } else {
                    dirty = changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or if (composer.d(index)) 32 else 16
                }
                if (composer.T(dirty and 1, (dirty and 0x93) != 146)) {
                    val option = (items as List<*>)[index] as CategoryOption
                    composer.b0(1283667628)
                    val isFrench = CategoryFilters.isFrenchCategory(option.name)
                    val measurePolicy = x.v_2.a(x.i_2.c, o1.b_2.v, composer, 0)
                    val compoundKeyHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val modifier = o1.n_2.b
                    val materialized = o1.a_2.c(modifier, composer)
                    val factory = o2.f_2.b
                    composer.e0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.o0()
                    }
                    y0.q_2.L(measurePolicy, composer, o2.f_2.e)
                    y0.q_2.L(localMap, composer, o2.f_2.d)
                    y0.q_2.L(compoundKeyHash, composer, o2.f_2.f)
                    y0.q_2.H(composer, o2.f_2.g)
                    y0.q_2.L(materialized, composer, o2.f_2.c)
                    // The group header is shown only where the group changes
                    if (index != 0 &&
                        CategoryFilters.isFrenchCategory(((primary as List<*>)[index - 1] as CategoryOption).name) == isFrench
                    ) {
                        composer.b0(-388482440)
                        composer.p(false)
                    } else {
                        // Index 0 always gets a header, and the previous option is read from
                        // primary, not items, so primary must share the order of items. Names
                        // testing [French, French, other] give headers at indexes 0 and 2 only.
                        composer.b0(-372214012)
                        val header = if (isFrench) "CAT\u00c9GORIES FR" else "AUTRES CAT\u00c9GORIES"
                        v0.f4_2.b(
                            header, x.c_2.r(modifier, 10f, 12f, 10f, 6f), (composer.j(v0.w_2.a) as v0.v_2).s,
                            0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                            (composer.j(v0.k4_2.a) as v0.j4_2).o, composer, 48, 0, 131064
                        )
                        composer.p(false)
                    }
                    val name = option.name
                    val selected = (secondary as CategoriesState).selectedCategory == name
                    // The tag is "category_option_" plus the raw name, so options with equal names
                    // share a tag.
                    val taggedModifier = p2.l0_2.v(modifier, "category_option_" + option.name)
                    val count = option.count
                    val invalid = composer.f(viewModel) or composer.f(onSelected) or composer.f(option)
                    var onClick = composer.Q()
                    if (invalid || onClick === y0.k_2.a) {
                        onClick = CategorySelectLambda(option, viewModel, onSelected, 11)
                        composer.l0(onClick)
                    }
                    CategoryRows.optionRow(
                        name, null, selected, true, taggedModifier, count, false, false,
                        onClick as Function0<*>, composer, 3120, 192
                    )
                    // These two calls come in the reverse order of composer.e0() and
                    // composer.b0(1283667628) above, and every path through the row body reaches
                    // both once.
                    composer.p(true)
                    composer.p(false)
                } else {
                    composer.W()
                }
                Unit
            }
        }
    }

    /**
     * Fixes kind to 1 and stores each argument in the field the kind 1 branch casts it from, so
     * use it only for kind 1.
     */
    constructor(
        transition: p.a1_2,
        entry: g7.d_2,
        stateHolder: l1.d_2,
        flagState: y0.w0_2,
        backStack: y0.l2_2,
    ) {
        this.kind = 1
        this.items = transition
        this.secondary = entry
        this.tertiary = stateHolder
        this.primary = flagState
        this.extra = backStack
    }
}
