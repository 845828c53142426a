/*
 * Lays out the shell in three layers. First comes a row holding an optional rail spacer and an
 * s2_2.a scaffold, then a clickable scrim when a phone has its side panel open, then the side
 * panel itself. The row node is set up by hand before its children are emitted. Each conditional
 * branch calls composer.b0 with its own key and is followed by composer.p(false). The scrim and
 * the panel close callback both use ClosePanelLambda and differ only in the last argument, 0 or 1.
 */
package app.navigation

import l3.*
import o1.*
import t1.*
import v0.*
import x.*
import y0.*
import components.ScaffoldContentLambda

import model.Filter

import v0.s2_2

import viewmodel.PanelCallbackLambda

import x.i1_2

import y0.l2_2

/**
 * Shell layout: the rail spacer and scaffold in a row, a scrim over the open side panel on
 * phones, and the side panel itself.
 */
class ShellContentLambda(
    private val isPhone: Boolean,
    private val scope: x.u_2,
    private val state: SidePanelState,
    private val modifier: t1.l_2,
    private val tag: String?,
    private val key: Long?,
    private val filterState: Filter,
    private val scrollState: v.l_2,
    private val onDismiss: yb.c_2,
    private val padding: Float,
    private val header: i1.h_2,
    private val body: i1.h_2,
    private val contentModifier: t1.u_2,
    private val footer: i1.h_2,
    private val expandedState: y0.w0_2,
    private val densityState: l2_2
) : kotlin.jvm.internal.Lambda<Any?>(2), yb.e_2 {
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as y0.g0_2
        val changed = (changedArg as Number).toInt()
        if (composer.T(changed and 1, (changed and 3) != 2)) {
            val fillMaxSize = i1_2.c
            val scope = this.scope
            val isPhone = this.isPhone
            // The row modifier is labelled shell_phone on phones, shell_expanded when scope.d() is
            // at least 1000, and shell_tablet otherwise.
            val shellModifier = p2.l0_2.v(
                fillMaxSize,
                if (isPhone) "shell_phone" else if (l3.f_2.a(scope.d(), 1000f) >= 0) "shell_expanded" else "shell_tablet"
            )
            val rowPolicy = x.e1_2.a(x.i_2.a, o1.b_2.s, composer, 0)
            val compoundKeyHash = composer.T.hashCode()
            val localMap = composer.l()
            val materialized = o1.a_2.c(shellModifier, composer)
            val nodeFactory = o2.f_2.b
            composer.e0()
            // composer.S decides between composer.k(nodeFactory) and composer.o0(). Either way,
            // the five y0.q_2 calls that follow set the row's policy, local map, key hash and
            // modifier before any child.
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.o0()
            }
            y0.q_2.L(rowPolicy, composer, o2.f_2.e)
            y0.q_2.L(localMap, composer, o2.f_2.d)
            y0.q_2.L(compoundKeyHash, composer, o2.f_2.f)
            y0.q_2.H(composer, o2.f_2.g)
            y0.q_2.L(materialized, composer, o2.f_2.c)
            val companion = o1.n_2.b
            // Only non-phones get a spacer; its width padding is the railWidth computed in
            // ShellBoxConstraintsLambda.
            if (!isPhone) {
                composer.b0(112669065)
                x.c_2.e(i1_2.n(companion, padding), composer)
            } else {
                composer.b0(-809122849)
            }
            composer.p(false)
            if (!(1.0f > 0.0)) {
                y.a_2.a("invalid weight; must be greater than zero")
            }
            // The weight 1.0 passes the positivity check above and is then given to x.t0 with
            // true.
            val t2 = x.t0(1.0f, true)
            val containerColor = (composer.j(v0.w_2.a) as v0.v_2).n
            val bottomBar = i1.n_2.d(1653846462, ShellBottomBarLambda(isPhone, body), composer)
            // The scaffold body receives the panel state, contentModifier and footer, while body
            // goes into the bottom bar together with isPhone.
            val content = i1.n_2.d(-261468748, ScaffoldContentLambda(state, contentModifier, footer, 2), composer)
            // header fills the second slot of s2_2.a and containerColor is read from the v0.w_2.a
            // local, so the scaffold follows that value.
            s2_2.a(t2, header, bottomBar, null, null, 0, containerColor, 0L, null, content, composer, 805306752)
            composer.p(true)
            val expandedState = this.expandedState
            val empty = y0.k_2.a
            val modifier = this.modifier
            // The scrim is composed only on a phone whose panel is open.
            if (isPhone && state.isOpen()) {
                composer.b0(2053623908)
                val scrimModifier = r.m_2.f(
                    fillMaxSize,
                    v1.s_2.b(v1.s_2.b, 0.55f, 14),
                    v1.y_2.b
                )
                // The interaction source is created once and kept; its slot is checked only
                // against the empty marker, with no key.
                var interaction = composer.Q()
                if (interaction === empty) {
                    interaction = v.l_2()
                    composer.l0(interaction)
                }
                val interactionSource = interaction as v.l_2
                // Only modifier and state are checked, so the callback, which also captures
                // expandedState and contentModifier, is not rebuilt when just those two change.
                val scrimChanged = composer.h(modifier) or composer.f(state)
                var onScrimClick = composer.Q()
                if (scrimChanged || onScrimClick === empty) {
                    onScrimClick = ClosePanelLambda(modifier, state, expandedState, contentModifier, 0)
                    composer.l0(onScrimClick)
                }
                x.o_2.a(
                    p2.l0_2.v(
                        r.m_2.j(
                            scrimModifier,
                            interactionSource,
                            null,
                            false,
                            null,
                            onScrimClick as yb.a_2,
                            28
                        ),
                        "side_panel_scrim"
                    ),
                    composer,
                    0
                )
            } else {
                composer.b0(2045863771)
            }
            composer.p(false)
            // The panel is left out only on a phone with the panel closed; on larger screens it is
            // composed whether open or closed.
            if (isPhone && !state.isOpen()) {
                composer.b0(2045863771)
            } else {
                composer.b0(2053951516)
                val alignment = o1.b_2.m
                // The panel is aligned by o1.b_2.m and sized from densityState, the animated
                // width. It passes 16 to s1.h_2.j when open and 0 when closed, then scrolls with
                // scrollState.
                val panelModifier = r.m_2.l(
                    r.m_2.o(
                        s1.h_2.j(
                            i1_2.c(
                                i1_2.n(
                                    x.t_2.a.b(companion, alignment),
                                    (densityState.value as l3.f_2).j
                                ),
                                1.0f
                            ),
                            if (state.isOpen()) 16f else 0f,
                            null,
                            0L,
                            0L,
                            30
                        ),
                        scrollState
                    )
                )
                val onDismiss = this.onDismiss
                // The dismiss callback wraps state and onDismiss and is rebuilt when either check
                // is true.
                val callbackChanged = composer.f(state) or composer.f(onDismiss)
                var callback = composer.Q()
                if (callbackChanged || callback === empty) {
                    callback = PanelCallbackLambda(state, 17, onDismiss)
                    composer.l0(callback)
                }
                val closeChanged = composer.h(modifier) or composer.f(state)
                var onClose = composer.Q()
                if (closeChanged || onClose === empty) {
                    onClose = ClosePanelLambda(modifier, state, expandedState, contentModifier, 1)
                    composer.l0(onClose)
                }
                // SidePanel receives the panel modifier, the dismiss callback and onClose, which
                // is the scrim's ClosePanelLambda form with 1 as its last argument.
                ShellLayout.SidePanel(
                    state,
                    tag,
                    key,
                    filterState,
                    panelModifier,
                    callback as yb.c_2,
                    onClose as yb.a_2,
                    composer,
                    0
                )
            }
            composer.p(false)
        } else {
            composer.W()
        }
        // Every call returns the same jb.e0_2.a value, whichever branch ran.
        return jb.e0_2.a
    }

}
