/*
 * Draws a left or right rounded arrow icon chosen by arrowId: 0 gives the left arrow and every
 * other value the right one. Each icon's vector is built from a path only while its static field
 * is null, then stored there so later invocations read that field instead. Callers use the two
 * shared companion instances. Both pass a composer and a changed bit mask, and when the bit check
 * fails nothing is drawn.
 */
package app.playback

import b2.*
import v0.*
import y0.*
import kotlin.jvm.internal.Lambda

class ArrowIconLambda(arity: Int, private val arrowId: Int) : Lambda<Unit>(arity), (y0.g0_2, Int) -> Unit {
    override fun invoke(composer: y0.g0_2, changed: Int) {
        when (arrowId) {
            0 -> {
                // The check receives bit 0 of changed and whether its low two bits differ from 2;
                // for changed = 2 the second argument is false, and when T returns false W is
                // called instead of drawing.
                if (!composer.T(changed and 1, (changed and 3) != 2)) {
                    composer.W()
                } else {
                    // Build and cache the left arrow icon on first use.
                    var icon = a.a_2.a
                    // Null means no earlier invocation has stored the left arrow, so the path
                    // below runs only until a value is stored.
                    if (icon == null) {
                        val builder = b2.e_2(
                            "AutoMirrored.Rounded.KeyboardArrowLeft", 24.0f, 24.0f, 24.0f, 24.0f,
                            0L, 0, true, 96
                        )
                        val fill = v1.p0_2(v1.s_2.b)
                        val path = b2.g_2(0)
                        // Coordinates lie in the 24-unit box given to the builder; the right arrow
                        // uses mirrored x values, e.g. 14.71 here against 9.29 there and 10.83
                        // against 13.17, each pair summing to 24.
                        path.s(14.71f, 15.88f)
                        path.q(10.83f, 12.0f)
                        path.r(3.88f, -3.88f)
                        path.m(0.39f, -0.39f, 0.39f, -1.02f, 0.0f, -1.41f)
                        path.m(-0.39f, -0.39f, -1.02f, -0.39f, -1.41f, 0.0f)
                        path.q(8.71f, 11.3f)
                        path.m(-0.39f, 0.39f, -0.39f, 1.02f, 0.0f, 1.41f)
                        path.r(4.59f, 4.59f)
                        path.m(0.39f, 0.39f, 1.02f, 0.39f, 1.41f, 0.0f)
                        path.m(0.38f, -0.39f, 0.39f, -1.03f, 0.0f, -1.42f)
                        path.k()
                        b2.e_2.a(builder, path.a, fill, null, 1.0f, 0, 2, 1.0f)
                        // The built icon is stored before drawing so the next invocation finds it
                        // non-null.
                        icon = builder.b()
                        a.a_2.a = icon
                    }
                    v0.l0_2.b(
                        icon,
                        "Sortie pr\u00e9c\u00e9dente",
                        null,
                        v1.s_2.d,
                        composer,
                        3120,
                        4
                    )
                }
            }

            else -> {
                if (!composer.T(changed and 1, (changed and 3) != 2)) {
                    composer.W()
                } else {
                    // Build and cache the right arrow icon on first use.
                    var icon = kb.l_2.a_3
                    // Any arrowId other than 0 reaches this branch, negative or larger ids
                    // included, and it uses a cache field separate from the left arrow's.
                    if (icon == null) {
                        val builder = b2.e_2(
                            "AutoMirrored.Rounded.KeyboardArrowRight", 24.0f, 24.0f, 24.0f, 24.0f,
                            0L, 0, true, 96
                        )
                        val fill = v1.p0_2(v1.s_2.b)
                        val path = b2.g_2(0)
                        path.s(9.29f, 15.88f)
                        path.q(13.17f, 12.0f)
                        path.q(9.29f, 8.12f)
                        path.m(-0.39f, -0.39f, -0.39f, -1.02f, 0.0f, -1.41f)
                        path.m(0.39f, -0.39f, 1.02f, -0.39f, 1.41f, 0.0f)
                        path.r(4.59f, 4.59f)
                        path.m(0.39f, 0.39f, 0.39f, 1.02f, 0.0f, 1.41f)
                        path.q(10.7f, 17.3f)
                        path.m(-0.39f, 0.39f, -1.02f, 0.39f, -1.41f, 0.0f)
                        path.m(-0.38f, -0.39f, -0.39f, -1.03f, 0.0f, -1.42f)
                        path.k()
                        b2.e_2.a(builder, path.a, fill, null, 1.0f, 0, 2, 1.0f)
                        icon = builder.b()
                        kb.l_2.a_3 = icon
                    }
                    // Same call shape as the left arrow, differing only in the icon and the
                    // description text.
                    v0.l0_2.b(
                        icon,
                        "Sortie suivante",
                        null,
                        v1.s_2.d,
                        composer,
                        3120,
                        4
                    )
                }
            }
        }
    }

    /**
     * Both instances have arity 2 to match invoke's two parameters; previousArrow uses id 0 (left)
     * and nextArrow id 1 (right).
     */
    companion object {
        @JvmField
        val previousArrow = ArrowIconLambda(2, 0)

        @JvmField
        val nextArrow = ArrowIconLambda(2, 1)
    }
}
