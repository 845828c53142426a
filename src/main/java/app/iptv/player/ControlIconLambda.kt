/*
 * Draws one of two icons through v0.l0_2.b when invoked with a composer and an integer of changed
 * flags. The variant chooses the icon: 0 builds the "Rounded.PictureInPictureAlt" vector on first
 * use and shows it with a French content description, and any other value shows the vector
 * returned by v4.f_2.M() labelled "Retour". The two shared instances in the companion are created
 * with arity 2, which matches the two arguments invoke reads.
 */
package app.iptv.player

import b2.*
import v0.*
import y0.*
import kotlin.jvm.internal.Lambda

import v1.p0_2

/**
 * Composable icon lambda: [variant] 0 draws the picture-in-picture icon, any other value the back icon.
 */
class ControlIconLambda(
    arity: Int,
    val variant: Int,
) : Lambda<Any?>(arity), Function2<Any?, Any?, Any?> {

    /**
     * Shared instances that call sites can reuse instead of allocating a new lambda each time.
     */
    companion object {
        @JvmField
        val pipIcon = ControlIconLambda(2, 0)

        @JvmField
        val backIcon = ControlIconLambda(2, 1)
    }

    /**
     * composerArg must be a y0.g0_2 and changedArg a Number, or the casts throw
     * ClassCastException.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as y0.g0_2
        val changed = (changedArg as Number).toInt()
        // Passes bit 0 of the flags and whether bits 0–1 differ from 2; for example, changed = 2
        // gives (0, false). When T returns false, W runs and no icon is drawn.
        if (!composer.T(changed and 1, (changed and 3) != 2)) composer.W()
        else if (variant == 0) {
            v0.l0_2.b(
                // The vector is built once and cached in the shared icon field.
                n8.h0_2.d ?: run {
                    val icon = b2.e_2("Rounded.PictureInPictureAlt", 24f, 24f, 24f, 24f, 0L, 0, false, 96).apply {
                        val fillType = b2.i0_2.a
                        val fill = p0_2(v1.s_2.b)
                        val vector = b2.g_2(0).apply { s(18f, 11f); p(-6f); m(-0.55f, 0f, -1f, 0.45f, -1f, 1f); x(4f)
                            m(0f, 0.55f, 0.45f, 1f, 1f, 1f); p(6f); m(0.55f, 0f, 1f, -0.45f, 1f, -1f); x(-4f)
                            m(0f, -0.55f, -0.45f, -1f, -1f, -1f); k(); s(23f, 19f); q(23f, 4.98f); l(23f, 3.88f, 22.1f, 3f, 21f, 3f); q(3f, 3f)
                            m(-1.1f, 0f, -2f, 0.88f, -2f, 1.98f); q(1f, 19f); m(0f, 1.1f, 0.9f, 2f, 2f, 2f); p(18f)
                            m(1.1f, 0f, 2f, -0.9f, 2f, -2f); k(); s(20f, 19.02f); q(4f, 19.02f); m(-0.55f, 0f, -1f, -0.45f, -1f, -1f)
                            q(3f, 5.97f); m(0f, -0.55f, 0.45f, -1f, 1f, -1f); p(16f); m(0.55f, 0f, 1f, 0.45f, 1f, 1f); x(12.05f)
                            m(0f, 0.55f, -0.45f, 1f, -1f, 1f); k() }
                        b2.e_2.a(
                            this,
                            vector.a,
                            fill,
                            null,
                            1.0f,
                            0,
                            2,
                            1.0f
                        )
                    }.b()
                    // Storing the built vector in the static field means later calls, from either
                    // shared instance or any other, skip the build.
                    n8.h0_2.d = icon
                    icon
                },
                "Mode image dans l’image",
                null,
                0L,
                composer,
                48,
                12
            )
        } else {
            v0.l0_2.b(
                v4.f_2.M(), "Retour", null, 0L, composer, 48, 12)
        }
        // The result is always Unit, whichever branch ran.
        return Unit
    }
}
