/*
 * Renders the bouquet settings section, with the layout chosen by kind. Kind 0 draws a header, a
 * description and a row with one button per BouquetFilter entry. Any other kind wraps a kind-0
 * copy of itself, with the same category and states, in SettingPanel. Each button's click action
 * is an OptionClickAction built from its entry and the two MutableState fields the caller passes
 * in. The entry equal to category is drawn with the alternate background and told it is selected
 * through OptionLabel.
 */
package app.settings2

import o1.*
import v0.*
import x.*
import y0.*
import app.content.OptionLabel
import app.options.OptionClickAction
import kotlin.jvm.internal.Lambda
import app.settings2.MediaType as BouquetFilter
import app.settings2.SettingsCalls.SettingPanel
import app.settings2.SettingsRows.sectionHeader as SettingsSectionTitle
import androidx.compose.runtime.MutableState

/**
 * The same instance type serves both layouts, and kind selects the branch in invoke; the receiver
 * argument is never read.
 */
class BouquetPanel(
    @JvmField val category: BouquetFilter,
    @JvmField val enabledState: MutableState<*>,
    @JvmField val countState: MutableState<*>,
    @JvmField val kind: Int,
) : Lambda<Unit>(3), (Any?, y0.g0_2, Int) -> Unit {
    override fun invoke(receiver: Any?, composer: y0.g0_2, changed: Int) {
        when (kind) {
            0 -> {
                // The second argument is true unless bits 0x01 and 0x10 of changed equal exactly
                // 0x10. For example, changed 16 gives false, while 0 or 17 give true. When
                // composer.T returns false, only composer.W runs.
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    SettingsSectionTitle("Gestion des bouquets", v4.f_2.P(), composer, 6)
                    val small = 8f
                    val modifier = o1.n_2.b
                    x.c_2.e(x.i1_2.f(modifier, small), composer)
                    v0.f4_2.b(
                        "Masquez les cat\u00e9gories que vous ne voulez pas afficher. Les donn\u00e9es restent dans le catalogue et peuvent \u00eatre r\u00e9activ\u00e9es \u00e0 tout moment.",
                        null, (composer.j(v0.w_2.a) as v0.v_2).s, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        composer, 6, 0, 262138,
                    )
                    val medium = 12f
                    x.c_2.e(x.i1_2.f(modifier, medium), composer)
                    val rowModifier = x.i1_2.e(modifier, 1.0f)
                    val rowPolicy = x.e1_2.a(x.i_2.h(small), o1.b_2.s, composer, 6)
                    val rowHash = composer.T.hashCode()
                    val rowLocals = composer.l()
                    val rowMaterialized = o1.a_2.c(rowModifier, composer)
                    val constructor = o2.f_2.b
                    // This composer.e0 is paired with the composer.p(true) after the loop. Keep
                    // the two matched when moving or adding row content.
                    composer.e0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.o0()
                    }
                    y0.q_2.L(rowPolicy, composer, o2.f_2.e)
                    y0.q_2.L(rowLocals, composer, o2.f_2.d)
                    y0.q_2.L(rowHash, composer, o2.f_2.f)
                    y0.q_2.H(composer, o2.f_2.g)
                    y0.q_2.L(rowMaterialized, composer, o2.f_2.c)
                    // This composer.b0 key is balanced by the composer.p(false) right after the
                    // loop, so the loop body must leave the group count unchanged.
                    composer.b0(2065785815)
                    for (option in BouquetFilter.entries) {
                        val selected = option == category
                        val enabledState = this.enabledState
                        // The click action is rebuilt only when enabledState, the entry's ordinal
                        // or countState reports a change, or when the stored value is y0.k_2.a.
                        // category is not a key, since selection only affects the background and
                        // label.
                        val optionChanged = composer.f(enabledState) or composer.d(option.ordinal)
                        val countState = this.countState
                        val stateChanged = optionChanged or composer.f(countState)
                        var onClick = composer.Q()
                        if (stateChanged || onClick === y0.k_2.a) {
                            onClick = OptionClickAction(option, enabledState, countState, 5)
                            composer.l0(onClick)
                        }
                        if (!(1.0f > 0.0)) {
                            y.a_2.a("invalid weight; must be greater than zero")
                        }
                        val optionModifier = s1.h_2.b(x.t0(1.0f, true), f0.e_2.b(medium))
                        // The selected option uses a different background color
                        val background: Long
                        // Each branch opens its own b0 key, and both are closed by the shared
                        // composer.p(false) below, so either path stays balanced.
                        if (selected) {
                            composer.b0(1631681306)
                            background = (composer.j(v0.w_2.a) as v0.v_2).c
                        } else {
                            composer.b0(1631682840)
                            background = (composer.j(v0.w_2.a) as v0.v_2).r_3
                        }
                        composer.p(false)
                        // The label content is OptionLabel(option, selected, 2), so the label
                        // receives the same selection flag that picks the background.
                        v0.n_2.f(
                            onClick as Function0<*>, r.m_2.f(optionModifier, background, v1.y_2.b), false, null, null,
                            null, i1.n_2.d(912999053, OptionLabel(option, selected, 2), composer), composer,
                            805306368, 508,
                        )
                    }
                    composer.p(false)
                    composer.p(true)
                } else {
                    composer.W()
                }
            }

            else -> {
                // This uses the same bit test as kind 0. The wrapped BouquetPanel is built with
                // kind 0, so drawing it runs the first branch rather than this one again.
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    SettingPanel(
                        i1.n_2.d(2101638278, BouquetPanel(category, enabledState, countState, 0), composer),
                        composer,
                        6,
                    )
                } else {
                    composer.W()
                }
            }
        }
    }
}
