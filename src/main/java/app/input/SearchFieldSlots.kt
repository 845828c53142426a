/*
 * Supplies two composable slots for a search field, chosen by kind. Kind 0 passes a close icon
 * with the text "Effacer la recherche" to l0_2.b. Any other kind renders the text "Rechercher une
 * catégorie". Both branches call only W when the changed-bits test fails.
 */
package app.input

import b2.*
import v0.*
import x.*
import y0.*
import b2.i0_2
import kotlin.jvm.internal.Lambda
import r.h1_2
import v0.f4_2
import v0.l0_2
import v1.p0_2
import v1.s_2
import x.i1_2
import y0.g0_2

/** Icons.Rounded.Close as the slot builds it: built once, then kept for later compositions. */
private var roundedCloseIcon: b2.f_2? = null

class SearchFieldSlots(
    arity: Int,
    @JvmField val kind: Int
) : Lambda<Unit>(arity), Function2<g0_2, Int, Unit> {
    /**
     * INSTANCE has kind 0, so only the icon slot is shared. A placeholder slot needs its own
     * instance with another kind.
     */
    companion object {
        @JvmField
        val INSTANCE: SearchFieldSlots = SearchFieldSlots(2, 0)
    }

    override fun invoke(composer: g0_2, intrinsic: Int) {
        when (kind) {
            0 -> {
                // Trailing icon that clears the search field
                if (composer.T(intrinsic and 1, (intrinsic and 3) != 2)) {
                    // roundedCloseIcon is shared by every composition, so the path
                    // below is built only while that field is still null.
                    var icon = roundedCloseIcon
                    if (icon == null) {
                        // Built once and cached for later compositions
                        val builder = b2.e_2("Rounded.Close", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        i0_2.a
                        val fill = p0_2(s_2.b)
                        // The path begins at (18.3, 5.71) and ends with k(). builder.b() produces
                        // the icon only after b2.e_2.a has added the path with fill.
                        val path = h1_2.a(18.3f, 5.71f)
                        path.m(-0.39f, -0.39f, -1.02f, -0.39f, -1.41f, 0.0f)
                        path.q(12.0f, 10.59f)
                        path.q(7.11f, 5.7f)
                        path.m(-0.39f, -0.39f, -1.02f, -0.39f, -1.41f, 0.0f)
                        path.m(-0.39f, 0.39f, -0.39f, 1.02f, 0.0f, 1.41f)
                        path.q(10.59f, 12.0f)
                        path.q(5.7f, 16.89f)
                        path.m(-0.39f, 0.39f, -0.39f, 1.02f, 0.0f, 1.41f)
                        path.m(0.39f, 0.39f, 1.02f, 0.39f, 1.41f, 0.0f)
                        path.q(12.0f, 13.41f)
                        path.r(4.89f, 4.89f)
                        path.m(0.39f, 0.39f, 1.02f, 0.39f, 1.41f, 0.0f)
                        path.m(0.39f, -0.39f, 0.39f, -1.02f, 0.0f, -1.41f)
                        path.q(13.41f, 12.0f)
                        path.r(4.89f, -4.89f)
                        path.m(0.38f, -0.38f, 0.38f, -1.02f, 0.0f, -1.4f)
                        path.k()
                        b2.e_2.a(builder, path.a, fill, null, 1.0f, 0, 2, 1.0f)
                        icon = builder.b()
                        roundedCloseIcon = icon
                    }
                    l0_2.b(icon, "Effacer la recherche", i1_2.j(o1.n_2.b, 16), 0L, composer, 432, 8)
                } else {
                    composer.W()
                }
            }
            else -> {
                // Placeholder text of the search field
                if (composer.T(intrinsic and 1, (intrinsic and 3) != 2)) {
                    // Only the text is supplied; every other value is null, zero or false.
                    f4_2.b(
                        "Rechercher une cat\u00e9gorie", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        null, composer, 0, 0, 262142
                    )
                } else {
                    composer.W()
                }
            }
        }
    }
}
