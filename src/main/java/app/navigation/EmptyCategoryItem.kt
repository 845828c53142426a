/*
 * Placeholder drawn when no category matches. It shows the fixed text "Aucune catégorie trouvée",
 * padded by 12 through x.c_2.o, with its color and text style read through g0.j.
 */
package app.navigation

import z.*
import v0.*
import y0.*
import v0.f4_2
import v0.j4_2
import v0.k4_2

object EmptyCategoryItem : (z.b_2, y0.g0_2, Int) -> Unit {
    override fun invoke(p1: z.b_2, g0: y0.g0_2, changed: Int) {
        val changed2: Int
        changed2 = changed
        // Drawing happens only when g0.T permits, testing bit 0 and mask 17 against 16; otherwise
        // g0.W() is called.
        if (g0.T(changed2 and 1, changed2 and 17 != 16)) {
            val modifier = x.c_2.o(o1.n_2.b, 12)
            val color = (g0.j(v0.w_2.a) as v0.v_2).q
            val color2 = 0L
            val textAlign = null
            val textDecoration = null
            val maxLines = 0
            val letterSpacing = 0L
            val direction = null
            val softWrap = false
            val overflow = 0
            val texts = (g0.j(k4_2.a) as j4_2).k
            f4_2.b("Aucune catégorie trouvée", modifier, color, color2, direction, textAlign, letterSpacing, textDecoration, color2, maxLines, softWrap, overflow, maxLines, texts, g0, 54, 0, 131064)
        } else {
            g0.W()
        }
    }
}
