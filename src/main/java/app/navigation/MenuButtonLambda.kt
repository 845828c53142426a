/*
 * Draws the menu button content in one of two forms: variant 0 draws the text "Menu", and any
 * other variant draws a rounded menu icon. The icon vector is built on first use and stored in the
 * static field o8.u_2.p, so later calls and other instances reuse it. The companion keeps the two
 * ready-made instances, TEXT and ICON.
 */
package app.navigation

import b2.*
import v0.*
import y0.*
import v0.f4_2

class MenuButtonLambda(
    private val variant: Int
  ) : (y0.g0_2, Int) -> Unit {
        override fun invoke(g0: y0.g0_2, changed: Int) {
            when (variant) {
                0 -> {
                    // Both branches draw only when g0.T permits, checking bit 0 and whether the
                    // bits under mask 3 differ from 2; otherwise g0.W() is called.
                    if (g0.T(changed and 1, changed and 3 != 2)) {
                        f4_2.b(
                            "Menu",
                            null,
                            0L,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            g0,
                            6,
                            0,
                            262142
                        )
                    } else {
                        g0.W()
                    }
                }
                else -> {
                    if (g0.T(changed and 1, changed and 3 != 2)) {
                        // The rounded menu icon is built once and cached for later calls
                        var icon = o8.u_2.p
                        if (icon == null) {
                            // The builder is named "Rounded.Menu" and is given 24 by 24 for both
                            // size and viewport.
                            val builder = b2.e_2("Rounded.Menu", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96)
                            val fillType = b2.i0_2.a
                            val fill = v1.p0_2(v1.s_2.b)
                            val path = b2.g_2(0)
                            // Three path sections follow, each ended by k(); they start at (4,
                            // 18), (4, 13) and (3, 7).
                            path.s(4.0F, 18.0F)
                            path.p(16.0F)
                            path.m(0.55F, 0.0F, 1.0F, -0.45F, 1.0F, -1.0F)
                            path.u(-0.45F, -1.0F, -1.0F, -1.0F)
                            path.q(4.0F, 16.0F)
                            path.m(-0.55F, 0.0F, -1.0F, 0.45F, -1.0F, 1.0F)
                            path.u(0.45F, 1.0F, 1.0F, 1.0F)
                            path.k()
                            path.s(4.0F, 13.0F)
                            path.p(16.0F)
                            path.m(0.55F, 0.0F, 1.0F, -0.45F, 1.0F, -1.0F)
                            path.u(-0.45F, -1.0F, -1.0F, -1.0F)
                            path.q(4.0F, 11.0F)
                            path.m(-0.55F, 0.0F, -1.0F, 0.45F, -1.0F, 1.0F)
                            path.u(0.45F, 1.0F, 1.0F, 1.0F)
                            path.k()
                            path.s(3.0F, 7.0F)
                            path.m(0.0F, 0.55F, 0.45F, 1.0F, 1.0F, 1.0F)
                            path.p(16.0F)
                            path.m(0.55F, 0.0F, 1.0F, -0.45F, 1.0F, -1.0F)
                            path.u(-0.45F, -1.0F, -1.0F, -1.0F)
                            path.q(4.0F, 6.0F)
                            path.m(-0.55F, 0.0F, -1.0F, 0.45F, -1.0F, 1.0F)
                            path.k()
                            // The finished path is added with the fill created above, and
                            // builder.b() then produces the icon that is cached.
                            b2.e_2.a(builder, path.a, fill, null, 1.0F, 0, 2, 1.0F)
                            icon = builder.b()
                            o8.u_2.p = icon
                        }
                        // The cached or newly built icon is drawn with the string "Menu" passed
                        // alongside it.
                        v0.l0_2.b(icon, "Menu", null, 0L, g0, 48, 12)
                    } else {
                        g0.W()
                    }
                }
            }
        }

        /**
         * Ready-made instances: TEXT is variant 0 and ICON is variant 1.
         */
        companion object {
            @JvmField
            val TEXT = MenuButtonLambda(0)
            @JvmField
            val ICON = MenuButtonLambda(1)
        }
    }
