/*
 * Collects small steps shared by several callers: layout node setup, string building for colour
 * text and messages, and starting an icon path.
 */
package r

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color

/** Obfuscated bag of code R8 outlined from several places. */
object h1_2 {
    /** The compositeKeyHash step and the reconcile step of an inlined Layout (y0.q_2.L then y0.q_2.H). */
    @JvmStatic
    fun o(keyHash: Int, composer: Composer, setKeyHash: Function2<*, *, *>, composer2: Composer, reconcile: Function1<*, *>) {
        y0.q_2.L(keyHash, composer, setKeyHash)
        // Runs y0.q_2.L with the key hash before y0.q_2.H, always in that order; j forwards here
        // with the same arguments.
        y0.q_2.H(composer2, reconcile)
    }

    /** The same steps, outlined a second time. */
    @JvmStatic
    fun j(keyHash: Int, composer: Composer, setKeyHash: Function2<*, *, *>, composer2: Composer, reconcile: Function1<*, *>) =
        o(keyHash, composer, setKeyHash, composer2, reconcile)

    /** A data class toString step: the colour, then the next label. */
    @JvmStatic
    fun k(color: Long, builder: StringBuilder, next: String) {
        // The Long is reinterpreted as a ULong so that its packed bits form a Color, whose text is
        // appended before the next label.
        builder.append(Color(color.toULong()).toString())
        builder.append(next)
    }

    /** A new path builder moved to (x, y), the start of an icon path. */
    @JvmStatic
    fun a(x: Float, y: Float): b2.g_2 = b2.g_2(0).s(x, y)

    /** String concatenation of a message around a value. */
    @JvmStatic
    fun c(prefix: String, value: Int, suffix: String): String = prefix + value + suffix
}
