/*
 * Draws the history page header from a three-argument lambda: a row holding an icon and a column
 * holding a title and a one-line description. Flag bits in the third invoke argument go to
 * currentComposer.T, which decides whether anything is emitted or W is called instead. The row and
 * the column follow the same sequence: they obtain a policy, key, locals and modifier, start a
 * node, then apply each value through the o2.f_2 setters. isAll picks a smaller icon and the
 * alternate title and body styles.
 */
package library.ui

import v0.*
import x.*
import y0.*
import kotlin.jvm.internal.Lambda

/**
 * Header item for the history page: icon, title and subtitle.
 */
class HistoryHeaderItem(
    @JvmField val isAll: Boolean
) : Lambda<Any?>(3), Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(cssHtml: Any?, composer: Any?, moveResult: Any?): Any? {
        val currentComposer = composer as y0.g0_2
        val flags = (moveResult as Number).toInt()
        // changed is false only when the bits under 0x11 equal exactly 16, meaning bit 4 is set
        // and bit 0 is clear. For example, flags 16 gives false, while 17 or 0 gives true. Bit 0
        // alone is passed as forced.
        val changed = (flags and 0x11) != 16
        val forced = flags and 1
        if (currentComposer.T(forced, changed)) {
            // Row: icon, then the text column
            val rowAlignment = o1.b_2.t
            val rowPolicy = x.e1_2.a(x.i_2.h(10), rowAlignment, currentComposer, 54)
            val rowKey = currentComposer.T.hashCode()
            val rowLocals = currentComposer.l()
            val modifier = o1.n_2.b
            val rowModifier = o1.a_2.c(modifier, currentComposer)
            val nodeFactory = o2.f_2.b
            currentComposer.e0()
            // S chooses between calling k with the node factory and calling o0. The column repeats
            // this branch, so each block passes through it before its setters run.
            if (currentComposer.S) {
                currentComposer.k(nodeFactory)
            } else {
                currentComposer.o0()
            }
            val setPolicy = o2.f_2.e
            // The setters run in a fixed order: policy, locals, key, the hash call, then modifier.
            // The column keeps the same order, with r.h1_2.o taking the key and hash steps in one
            // call.
            y0.q_2.L(rowPolicy, currentComposer, setPolicy)
            val setLocals = o2.f_2.d
            y0.q_2.L(rowLocals, currentComposer, setLocals)
            val setKey = o2.f_2.f
            y0.q_2.L(rowKey, currentComposer, setKey)
            val setKeyHash = o2.f_2.g
            y0.q_2.H(currentComposer, setKeyHash)
            val setModifier = o2.f_2.c
            y0.q_2.L(rowModifier, currentComposer, setModifier)
            val icon = a.a_2.F()
            val colors = v0.w_2.a
            val iconTint = (currentComposer.j(colors) as v0.v_2).a
            val compact = isAll
            // The icon is 24 when isAll is true and 30 otherwise, tinted with the a color read
            // through currentComposer.
            v0.l0_2.b(icon, null, x.i1_2.j(modifier, if (compact) 24 else 30), iconTint, currentComposer, 48, 0)

            val columnPolicy = x.v_2.a(x.i_2.c, o1.b_2.v, currentComposer, 0)
            val columnKey = currentComposer.T.hashCode()
            val columnLocals = currentComposer.l()
            val columnModifier = o1.a_2.c(modifier, currentComposer)
            currentComposer.e0()
            if (currentComposer.S) {
                currentComposer.k(nodeFactory)
            } else {
                currentComposer.o0()
            }
            y0.q_2.L(columnPolicy, currentComposer, setPolicy)
            y0.q_2.L(columnLocals, currentComposer, setLocals)
            r.h1_2.o(columnKey, currentComposer, setKey, currentComposer, setKeyHash)
            y0.q_2.L(columnModifier, currentComposer, setModifier)

            // "Historique de visionnage" block
            val titleStyle: z2.n0_2
            // isAll also selects the title style, field f of v0.j4_2 when true and e otherwise.
            // Each branch calls b0 with its own constant, and both are followed by the same
            // p(false).
            if (compact) {
                currentComposer.b0(-1466614421)
                titleStyle = (currentComposer.j(v0.k4_2.a) as v0.j4_2).f
            } else {
                currentComposer.b0(-1466613012)
                titleStyle = (currentComposer.j(v0.k4_2.a) as v0.j4_2).e
            }
            currentComposer.p(false)
            v0.f4_2.b(
                "Historique de visionnage", null, 0L, 0L, d3.k_2.q, null, 0L, null, 0L, 0, false, 0, 0,
                titleStyle, currentComposer, 1572870, 0, 131006
            )

            // "Films, series, telev. sep." block
            val bodyColor = (currentComposer.j(colors) as v0.v_2).s
            val bodyStyle: z2.n0_2
            if (compact) {
                currentComposer.b0(-1466606009)
                bodyStyle = (currentComposer.j(v0.k4_2.a) as v0.j4_2).l
            } else {
                currentComposer.b0(-1466604728)
                bodyStyle = (currentComposer.j(v0.k4_2.a) as v0.j4_2).k
            }
            currentComposer.p(false)
            v0.f4_2.b(
                "Films, séries et TV organisés séparément.", null, bodyColor, 0L, null, null, 0L, null,
                0L, 0, false, 0, 0, bodyStyle, currentComposer, 6, 0, 131066
            )
            // These two p(true) calls come after both nested blocks, one for each e0 call made
            // above.
            currentComposer.p(true)
            currentComposer.p(true)
        } else {
            // When T returns false, nothing is drawn and only W is called.
            currentComposer.W()
        }
        return Unit
    }
}
