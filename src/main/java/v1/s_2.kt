/*
 * Holds a few Color constants as Long, plus static helpers that take and return colours as Long.
 * Every conversion goes through Color(value.toULong()) and back through value.toLong(), a
 * bit-for-bit reinterpretation. A Long produced here therefore turns back into exactly the same
 * Color.
 */
package v1

import androidx.compose.ui.graphics.Color

/**
 * Obfuscated Color (a value class, so colours travel as its Long): the Companion's colours the files use,
 * lettered in declaration order, and the static helpers of the class. Calling s_2(value) boxes a Color.
 */
object s_2 {
    /**
     * Each constant stores the colour's packed bits as a Long and is read once, when the object is
     * initialised.
     */
    @JvmField val b: Long = Color.Black.value.toLong()
    @JvmField val c: Long = Color.LightGray.value.toLong()
    @JvmField val d: Long = Color.White.value.toLong()
    @JvmField val g: Long = Color.Transparent.value.toLong()
    @JvmField val h: Long = Color.Unspecified.value.toLong()

    /** The boxed Color of a packed value. */
    operator fun invoke(value: Long): Color = Color(value.toULong())

    /** The same for Java, which sees the box only through a nullable Color. */
    @JvmStatic
    @JvmName("boxed")
    fun boxed(value: Long): Color? = Color(value.toULong())

    /**
     * copy(alpha, red, green, blue) with its $default mask (bit 0 alpha, 1 red, 2 green, 3 blue kept from the
     * colour): the one component given is the one the mask leaves out.
     */
    @JvmStatic
    fun b(color: Long, component: Float, mask: Int): Long {
        // A set mask bit keeps that channel from the colour; a clear bit replaces it with
        // component. For example, mask 0b1110 (14) keeps red, green and blue and sets alpha to
        // component, so b(white, 0.5f, 14) gives half-transparent white. Mask 0 would set all four
        // channels to component.
        val c = Color(color.toULong())
        return c.copy(
            alpha = if (mask and 1 != 0) c.alpha else component,
            red = if (mask and 2 != 0) c.red else component,
            green = if (mask and 4 != 0) c.green else component,
            blue = if (mask and 8 != 0) c.blue else component
        ).value.toLong()
    }

    /** equals-impl0: the same colour. */
    @JvmStatic
    fun c(first: Long, second: Long): Boolean = Color(first.toULong()) == Color(second.toULong())

    /** toString-impl. */
    @JvmStatic
    fun i(color: Long): String = Color(color.toULong()).toString()
}
