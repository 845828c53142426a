/*
 * Provides two shared two-argument composable slots for the version picker. Variant 0 draws l0_2.b
 * with the back icon and the text "Retour". Any other variant draws f4_2.b with the title "Choisir
 * une version". Each checks the change bits with T first and calls W instead when T declines.
 */
package app.player

import y0.*
import kotlin.jvm.internal.Lambda
import v0.f4_2
import v0.l0_2
import v1.s_2
import v4.EmptyStateMessage
import y0.g0_2

class VersionPickerContent(
    arity: Int,
    val variant: Int
) : Lambda<Any?>(arity), (Any?, Any?) -> Any? {
    /**
     * Both instances have arity 2 and differ only in variant, so callers pick the content by
     * choosing the field.
     */
    companion object {
        @JvmField
        val backContent = VersionPickerContent(2, 0)

        @JvmField
        val chooseVersionContent = VersionPickerContent(2, 1)
    }

    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        when (variant) {
            0 -> {
                val composer = arg1 as g0_2
                val changed = (arg2 as Number).toInt()
                // The second argument to T is false only when the low two bits equal 2, e.g.
                // changed 2 gives false and changed 3 gives true.
                if (composer.T(changed and 1, ((changed and 3) != 2))) {
                    l0_2.b(
                        EmptyStateMessage.backIcon(),
                        "Retour",
                        null,
                        s_2.d,
                        composer,
                        3120,
                        4
                    )
                } else {
                    composer.W()
                }
            }
            else -> {
                val composer = arg1 as g0_2
                val changed = (arg2 as Number).toInt()
                if (composer.T(changed and 1, ((changed and 3) != 2))) {
                    f4_2.b(
                        "Choisir une version",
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
                        composer,
                        6,
                        0,
                        262142
                    )
                } else {
                    composer.W()
                }
            }
        }
        return Unit
    }
}
