/*
 * Orders two raw Dp floats with Float.compareTo, so NaN sorts highest.
 */
package unit

/** Dp.compareTo on the Dp values. */
object DpCompare {
    @JvmStatic fun compare(a: Float, b: Float): Int = a.compareTo(b)
}
