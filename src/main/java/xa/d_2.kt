/*
 * Supplies a fresh mutable state holding null each time it is called.
 */
package xa

import kotlin.jvm.internal.Lambda

/**
 * The initial value of the favourites' selected tab (FavoritesContent's rememberSaveable): no tab name yet,
 * which shows the first tab that holds favourites.
 */
class d_2 : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? = y0.q_2.B(null)

    companion object {
        // One shared instance, since the lambda captures nothing.
        @JvmField
        val k: d_2 = d_2()
    }
}
