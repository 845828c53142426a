/*
 * Computes the shell widths from scope.d() and passes panel state down. It derives isPhone and a
 * rail width, then picks a target width: the rail when the panel is closed, or a capped panel
 * width when it is open. It animates toward that target with p.e_2.a and provides state and
 * expanded through ShellLayout.LocalSidePanelState and LocalExpanded. All these values then go to
 * a ShellContentLambda.
 */
package app.navigation

import l3.*
import t1.*
import x.*
import y0.*
import android.content.res.Configuration

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt

import model.Filter

import y0.n1_2

/**
 * Works out the rail width and the animated side panel width from the available width and
 * provides the panel state and expanded flag to the shell content.
 */
class ShellBoxConstraintsLambda(
    private val screenRoute: String?,
    private val state: SidePanelState,
    private val expanded: Boolean,
    private val modifier: t1.l_2,
    private val lastUpdated: Long?,
    private val filter: Filter,
    private val listState: v.l_2,
    private val onDismiss: yb.c_2,
    private val topContent: i1.h_2,
    private val bottomContent: i1.h_2,
    private val contentModifier: t1.u_2,
    private val footerContent: i1.h_2,
    private val sheetState: y0.w0_2
) : kotlin.jvm.internal.Lambda<Any?>(3), yb.f_2 {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val scope = p1 as x.u_2
        val composer = p2 as y0.g0_2
        var changed = (p3 as Number).toInt()
        // If bits 1 and 2 of changed are both zero, they are filled from composer.f(scope): 4 when
        // it returns true and 2 otherwise.
        if ((changed and 6) == 0) {
            changed = changed or (if (composer.f(scope)) 4 else 2)
        }
        // 0x13 masks bits 0, 1 and 4, so the second flag is false only when those bits read
        // exactly 18.
        if (composer.T(changed and 1, (changed and 0x13) != 18)) {
            // UI mode type 4 is a television
            val isTelevision = ((composer.j(AndroidCompositionLocals_androidKt.a) as Configuration).uiMode and 0xf) == 4
            // isPhone needs a negative result from comparing scope.d() with 720 and a
            // non-television uiMode, so a television of any width is never treated as a phone.
            val isPhone: Boolean = l3.f_2.a(scope.d(), 720f) < 0 && !isTelevision
            val railWidth: Float = if (screenRoute == "settings" && !isPhone) {
                // On the settings route off phones, the rail scales with width: 1672 gives 141 and
                // 836 gives 70.5.
                scope.d() * 141.0f / 1672.0f
            } else {
                // On every other route, or on phones, the rail is 96 when scope.d() is at least
                // 1000 and 82 below that.
                if (l3.f_2.a(scope.d(), 1000f) >= 0) 96f else 82f
            }
            val state = this.state
            val targetWidth: Float = if (state.isOpen()) {
                val panelWidth = l3.f_2(if (state.isWide()) 300f else 258f)
                // An open panel is 300 when wide and 258 otherwise, capped at scope.d() - 32. At
                // width 280, a wide panel gets 248 and a narrow one also gets 248.
                val maxWidth = l3.f_2(scope.d() - 32)
                (if (panelWidth.compareTo(maxWidth) > 0) maxWidth else panelWidth).j
            } else {
                railWidth
            }
            val expanded = this.expanded
            // widthState follows targetWidth and is the last ShellContentLambda argument, where it
            // becomes densityState and sets the side panel width.
            val widthState = p.e_2.a(targetWidth, p.d_2.r(if (!expanded) 180 else 0, 6, null), composer, 384, 8)
            val provided = arrayOf<n1_2>(ShellLayout.LocalSidePanelState.a(state), ShellLayout.LocalExpanded.a(expanded))

            y0.q_2.b(
                provided,
                i1.n_2.d(
                    162692615,
                    ShellContentLambda(
                        isPhone,
                        scope,
                        state,
                        modifier,
                        screenRoute,
                        lastUpdated,
                        filter,
                        listState,
                        onDismiss,
                        railWidth,
                        topContent,
                        bottomContent,
                        contentModifier,
                        footerContent,
                        sheetState,
                        widthState
                    ),
                    composer
                ),
                composer,
                56
            )
        } else {
            composer.W()
        }
        return jb.e0_2.a
    }
}
